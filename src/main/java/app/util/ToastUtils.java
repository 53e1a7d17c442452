/*
 * Shows toasts against the application context. showShort and showLong build a new Toast on every
 * call and obey the enabled switch. showToast reuses one cached Toast, swapping its text, and
 * ignores the switch.
 */
package app.util;

import android.widget.Toast;

import com.tools.dbattery.common.MainApplication;

/***
 * Toast工具.
 *使用单例Toast，避免重复弹出
 */
public class ToastUtils
{
    
    // Toast
    private static Toast toast;

    /**
     * Public and mutable. Setting it to false silences showShort and showLong but not showToast.
     */
    public static boolean enabled=true;

    /***
     * 短时间显示Toast
     */
    public static void showShort(CharSequence message)
    {

        if(enabled){
            Toast.makeText(MainApplication.instance, message, Toast.LENGTH_SHORT).show();
        }

    }

    /***
     * 长时间显示Toast
     */
    public static void showLong(CharSequence message)
    {
        if(enabled){
            Toast.makeText(MainApplication.instance, message, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 统一短时显示Toast消息
     *
     * @param msg
     *            String
     */
    public static void showToast(String msg)
    {
        // The first call creates the shared toast; later calls reuse it with the new text.
        if (toast == null)
        {
            toast = Toast.makeText(MainApplication.instance, msg, Toast.LENGTH_SHORT);
        }
        else
        {
            toast.setText(msg);
        }
        toast.show();
    }
}

package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.tools.dbattery.R;

public class WeatherUtils {

	/**
	 * The temperature with its unit, the number at numberSize dp and the unit at unitSize dp. The
	 * unit follows the user's setting: °C by default, else the value is converted to °F.
	 */
	public static SpannableString formatTemperature(int celsius, Context context, int numberSize, int unitSize) {
		boolean useCelsius = WeatherPrefs.getTemMode(context);
		String number = String.valueOf(useCelsius ? celsius : Math.round(celsius * 9 / 5f + 32));
		String unit = useCelsius ? "\u00b0C" : "\u00b0F";
		SpannableString text = new SpannableString(number + unit);
		text.setSpan(new AbsoluteSizeSpan(numberSize, true), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new AbsoluteSizeSpan(unitSize, true), number.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	/**
	 * The drawable "no_" + icon with '-' as '_' (e.g. "partly-cloudy-day" gives no_partly_cloudy_day),
	 * no_clear_day when there is none, drawn into a bitmap so that any kind of drawable works.
	 */
	public static Bitmap getWeatherIcon(Context context, String icon) {
		int id = 0;
		if (icon != null) {
			id = context.getResources().getIdentifier("no_" + icon.replace('-', '_'), "drawable",
					context.getPackageName());
		}
		if (id == 0) {
			id = R.drawable.no_clear_day;
		}
		Drawable drawable = context.getResources().getDrawable(id);
		int size = DisplayUtils.dpToPx(context, 48);
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}

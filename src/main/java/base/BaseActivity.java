package base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Toast;

import com.belritor.dips.ui.font.TypefaceStyle;

/**
 * What the pages ask of the activity: the app's colours, text sizes that fit a width, and short
 * messages.
 */
public class BaseActivity extends Activity {

    public static final int backgroundColor = Color.rgb(30, 30, 30);
    public static final int textColor = Color.WHITE;
    public static final int titleColor = Color.rgb(0xA4, 0xC6, 0x43);

    /** The largest size up to maxSize at which the text, in the pages' light typeface, is no wider than maxWidth. */
    public float fitTextSize(String text, float maxSize, float maxWidth) {
        return fitTypefaceTextSize(text, maxSize, maxWidth, TypefaceStyle.LIGHT.loadTypeface(this));
    }

    public float fitTypefaceTextSize(String text, float maxSize, float maxWidth, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(maxSize);
        float width = paint.measureText(text);
        return width > maxWidth ? maxSize * maxWidth / width : maxSize;
    }

    public void showMessage(int resId) {
        showText(getString(resId));
    }

    public void showText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}

package agency.tango.android.avatarview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Stand-in for the avatar-view library: a drawable showing the first letter of a name in white on a
 * colour that the name picks, the letter's height a percentage of the drawable's.
 */
public class AvatarPlaceholder extends Drawable {

    private static final int[] COLORS = {0xFF3F51B5, 0xFF009688, 0xFFE91E63, 0xFF795548, 0xFF607D8B};

    private final String letter;
    private final int textSizePercentage;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarPlaceholder(String name, int textSizePercentage) {
        this.letter = TextUtils.isEmpty(name) ? "?" : name.substring(0, 1).toUpperCase();
        this.textSizePercentage = textSizePercentage;
        background.setColor(COLORS[Math.abs((name == null ? "" : name).hashCode()) % COLORS.length]);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, background);
        text.setTextSize(bounds.height() * textSizePercentage / 100f);
        float baseline = bounds.exactCenterY() - (text.descent() + text.ascent()) / 2;
        canvas.drawText(letter, bounds.exactCenterX(), baseline, text);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
        text.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}

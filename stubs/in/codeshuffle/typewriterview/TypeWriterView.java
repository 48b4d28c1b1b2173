// Stand-in for the TypeWriterView library (not served here): types its text out one character at
// a time; it plays no typing sound.
package in.codeshuffle.typewriterview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypeWriterView extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delay = 100;
    private CharSequence text = "";
    private int index;

    public TypeWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * The flag is ignored in this stub, so true changes nothing, unlike the library, which then
     * plays a typing sound.
     */
    public void setWithMusic(boolean withMusic) {
    }

    public void animateText(String text) {
        this.text = text;
        index = 0;
        setText("");
        handler.removeCallbacks(typer);
        handler.postDelayed(typer, delay);
    }

    private final Runnable typer = new Runnable() {
        @Override
        public void run() {
            setText(text.subSequence(0, ++index));
            if (index < text.length()) {
                handler.postDelayed(this, delay);
            }
        }
    };
}

// Stand-in for the android-wheel (kankan) library (not served): an adapter whose items are
// TextViews holding getItemText(index), styled by configureTextView(index, view).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    private final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The text of item index. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        configureTextView(index, view);
        return view;
    }

    /** Styles the view of item index; the default is dark 18sp text, centred, one line. */
    protected void configureTextView(int index, TextView view) {
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setLines(1);
    }
}

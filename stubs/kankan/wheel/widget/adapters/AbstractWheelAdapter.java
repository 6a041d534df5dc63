// Stand-in for the android-wheel (kankan) library (not served): keeps the data set observers and
// tells them when the items change.
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Tells the wheels showing this adapter that the items changed. */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }
}

/*
 * Backs a looping image carousel with fragments. setData pads the item list with copies of the
 * last and first items ([A,B,C] becomes [C,A,B,C,A]) and pads the hints the same way. getItem then
 * builds one ImageFragment per padded position, giving it its item and hint. A fragment's click
 * comes back through dispatchClick, which turns the padded position into a real index with
 * getWrappedPosition before calling the listener. getItemPosition and instantiateItem force
 * fragments to be rebuilt or swapped when the data changes.
 */
package com.xw.common.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xw.common.R;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.OnPagerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    private List<Object> primaryItems = new ArrayList<Object>();
    private List<Object> secondaryItems = new ArrayList<Object>();

    private OnPagerItemClickListener listener;

    /**
     * The no-argument Handler is bound to the Looper of the thread that builds the adapter. A
     * message with what 100 and a PagerData object replaces both lists with the given lists as
     * they are, without wrapList padding.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                if (msg.obj instanceof ImagePagerAdapter.PagerData) {
                    PagerData pagerData = (PagerData) msg.obj;
                    List<?> items = pagerData.items;
                    List<?> hints = pagerData.hints;
                    primaryItems.clear();
                    secondaryItems.clear();
                    if (items != null) {
                        primaryItems.addAll(items);
                    }
                    if (hints != null) {
                        secondaryItems.addAll(hints);
                    }
                    try {
                        // Refreshes only while the FragmentManager is alive; any exception from
                        // the refresh is printed, not thrown.
                        if (!fragmentManager.isDestroyed())
                            notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    };

    public ImagePagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    protected int getWrappedPosition(int position, int count) {
        return position == 0 ? count - 3 : position == count - 1 ? 0 : position - 1;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (primaryItems != null) {
            Object item = primaryItems.get(position);
            Object item2 = null;
            // Hints may be shorter than items; a position with no hint gets a null second item.
            if (secondaryItems != null && position < secondaryItems.size()) {
                item2 = secondaryItems.get(position);
            }
            fragment = new ImageFragment();
            ((ImageFragment) fragment).setPosition(position);
            ((ImageFragment) fragment).setAdapter(this);
            // 新建的Fragment需要在创建时就拿到数据
            ((ImageFragment) fragment).setData(item, item2);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone on notifyDataSetChanged, so all pages
        // are rebuilt with the new lists.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter may return a fragment it already holds under this position's tag,
        // and that fragment can still hold old data.
        ImageFragment fragment = (ImageFragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();

        // When the reused fragment's item differs from the current one, it is replaced by a fresh
        // fragment under the same tag, so later lookups by tag find the new one.
        // commitAllowingStateLoss lets this run even after state was saved.
        if (!primaryItems.get(position).equals(fragment.getItemData())) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = (ImageFragment) getItem(position);
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            ft.commitAllowingStateLoss();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return primaryItems != null ? primaryItems.size() : 0;
    }

    public void setData(List<?> items, List<?> hints) {
        // The lists are rebuilt only when the padded items differ in size or content, or when
        // non-null hints differ. containsAll ignores order, so the same items in a new order with
        // the same size count as unchanged. A null items list compares as empty.
        if (primaryItems.size() != wrapList(items).size()
                || !primaryItems.containsAll(wrapList(items))
                || (hints != null && (secondaryItems.size() != wrapList(hints).size() || !secondaryItems
                .containsAll(wrapList(hints))))) {
            primaryItems.clear();
            secondaryItems.clear();
            if (items != null) {
                primaryItems.addAll(wrapList(items));
            }
            if (hints != null) {
                secondaryItems.addAll(wrapList(hints));
            }
            try {
                if (!fragmentManager.isDestroyed())
                    notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For [A,B,C] returns [C,A,B,C,A]; an empty list is returned unchanged, null gives an empty list.
     */
    private List wrapList(List items) {
        if (null != items && !items.isEmpty()) {
            List temp = new ArrayList();
            temp.add(items.get(items.size() - 1));
            temp.addAll(items);
            temp.add(items.get(0));
            items = temp;
        }
        return items != null ? items : new ArrayList();
    }

    public void setListener(OnPagerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only a String item becomes a URL and only an Integer becomes a resource id; any other item
     * gives a null URL and 0. With 5 padded items, position 0 maps to 2, position 4 maps to 0 and
     * position 2 maps to 1.
     */
    void dispatchClick(View v, int position, Object item, Object item2) {
        if (listener != null) {
            String urlItem = null;
            int resItem = 0;
            if (item instanceof String) {
                urlItem = (String) item;
            } else if (item instanceof Integer) {
                resItem = (Integer) item;
            }
            int positionToGive = getWrappedPosition(position, primaryItems.size());
            listener.onItemClick(v, positionToGive, urlItem, resItem, item2);
        }
    }

    /**
     * Gets its position, adapter and data from getItem before its view exists. onCreateView then
     * builds a FIT_XY ImageView and loads the item. A later setData reloads the image only once
     * that view exists.
     */
    public static class ImageFragment extends Fragment implements View.OnClickListener {
        private int position;
        private Object item;
        private Object item2;
        private ImageView imageView;
        private ImagePagerAdapter adapter;

        public void setPosition(int position) {
            this.position = position;
        }

        public Object getItemData() {
            return item;
        }

        public void setAdapter(ImagePagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
            imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            loadImage(item);
            return imageView;
        }

        private void loadImage(Object item) {
            if (item instanceof String) {
                String url = (String) item;
                ComponentFactory.getInstance().getImageLoader().displayImageWithOptions(imageView, url,
                        R.drawable.xw_ic_error_pager_default, false, null);
            } else if (item instanceof Integer) {
                int res = (Integer) item;
                imageView.setImageResource(res);
            }
            // The click listener is set on every load path, so each shown image reports clicks.
            imageView.setOnClickListener(this);
        }

        public void setData(Object item, Object item2) {
            this.item = item;
            this.item2 = item2;
            if (imageView != null) {
                loadImage(this.item);
            }
        }

        @Override
        public void onClick(View v) {
            if (adapter != null) {
                Object itemToGive = item;
                Object item2ToGive = item2;
                // The adapter's current lists win over the fragment's own copies when the position
                // is still in range, so a click reports the latest data.
                if (position < adapter.primaryItems.size()) {
                    itemToGive = adapter.primaryItems.get(position);
                }
                if (position < adapter.secondaryItems.size()) {
                    item2ToGive = adapter.secondaryItems.get(position);
                }
                adapter.dispatchClick(v, position, itemToGive, item2ToGive);
            }
        }
    }

    private static final class PagerData {
        private List<?> items;
        private List<?> hints;
    }
}

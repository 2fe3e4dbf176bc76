/*
 * Shows a horizontally swipeable strip of text labels by hosting one ViewPager whose pages are the
 * TextViews held in m_listViews. Every constructor runs InitWidge, which builds the pager,
 * attaches the inner adapter and fills one page labelled "1". setChannel and setText later replace
 * the page list in place. The adapter reads that same list on every call, so the list is the state
 * the picker and pager share. getNum reports which page the pager currently shows.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalNumPicker extends LinearLayout {
    
    /**
     * Pages of the pager in display order; the adapter indexes into this list directly by
     * position.
     */
    private List<View> m_listViews;
    private Context    m_Context;
    private ViewPager  m_ViewPager;

    public HorizontalNumPicker(Context context) {
        super(context);
        this.InitWidge(context);
    }

    public HorizontalNumPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.InitWidge(context);
    }
    
    public HorizontalNumPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.InitWidge(context);
    }

    private void InitWidge(Context context) {
        m_Context = context;
        m_listViews = new ArrayList<View>();

        m_ViewPager = new ViewPager(context);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        m_ViewPager.setLayoutParams(p);
        addView(m_ViewPager, p);

        AdapterViewPager adapter = new AdapterViewPager();
        m_ViewPager.setAdapter(adapter);

        // Starts with a single page so the pager has content before a caller supplies labels.
        setChannel(1);
    }

    /**
     * Replaces all pages with nCount labels counting from 1, so nCount 3 gives "1", "2", "3"; zero
     * or a negative count leaves no pages.
     */
    public void setChannel(int nCount) {

        // One params object is shared by every label built in this call.
        LinearLayout.LayoutParams lvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        m_listViews.clear();
        for (int i = 0; i < nCount; i++) {
            TextView text = new TextView(m_Context);
            text.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            text.setLayoutParams(lvlp);
            String sText = i + 1 + "";
            text.setText(sText);
            text.setTextColor(Color.BLACK);
            m_listViews.add(text);
        }
    }

    /**
     * Replaces all pages with one label per array entry, in array order; an empty array leaves no
     * pages.
     */
    public void setText(String[] tabText) {

        LinearLayout.LayoutParams lvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        m_listViews.clear();
        for (int i = 0; i < tabText.length; i++) {
            TextView text = new TextView(m_Context);
            text.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            text.setLayoutParams(lvlp);
            text.setText(tabText[i]);
            text.setTextColor(Color.BLACK);

            m_listViews.add(text);
        }
    }

    /**
     * Returns the zero-based page index, so with setChannel labels the number shown is this value
     * plus one, and page "3" returns 2.
     */
    public int getNum() {
        return m_ViewPager.getCurrentItem();
    }

    private class AdapterViewPager extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(m_listViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return m_listViews.size();
        }

        /**
         * Inserts the page's view into the pager and returns that same view as the page key, which
         * isViewFromObject then matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(m_listViews.get(position), 0);
            return m_listViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is kept, so restoreState has nothing to read back.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}

/*
 * Shows alarm records as rows with time, text, a 1-based number and an optional picture. getView
 * reuses rows through a tag-held view cache and hands picture URLs to xUtils BitmapUtils, which
 * loads and sets the image on the row's view. Rows without a URL get a placeholder and hide the
 * second image.
 */
package com.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bratato.R;
import com.tech.struct.StructEavsAlarmInfo;

import java.util.List;

public class AdapterAlarm extends ArrayAdapter<StructEavsAlarmInfo> {
    /**
     * One image loader per adapter, created from the activity and shared by every row.
     */
    private BitmapUtils s_utils;

    public AdapterAlarm(final Activity activity,
                        final List<StructEavsAlarmInfo> alarmInfos) {
        // The layout id passed up is 0 because getView inflates item_alarm itself and never relies
        // on the base class's view creation.
        super(activity, 0, alarmInfos);
        s_utils = new BitmapUtils(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The constructor only accepts an Activity, so the context held by the base class can be
        // cast back to one.
        final Activity activity = (Activity) getContext();

        ViewCache viewCache;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_alarm, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        StructEavsAlarmInfo item = getItem(position);

        viewCache.getTimeView().setText(item.getAlarmDateTime());
        viewCache.getContentView().setText(item.getAlarmText());
        // Numbers are 1-based: position 0 shows 1.
        viewCache.getNumView().setText("" + (position + 1));

        String strUrl = item.getAlarmPicture();
        if (!TextUtils.isEmpty(strUrl)) {
            // Every space is removed from the URL before loading, so a path ending in "a b.jpg" is
            // requested as "ab.jpg".
            strUrl = strUrl.replace(" ", "");
            s_utils.display(viewCache.getAlarmImage(), strUrl);
            viewCache.getAlarmImage2().setVisibility(View.VISIBLE);
        } else {
            // Setting the placeholder here matters because a recycled row would otherwise keep the
            // previous alarm's picture.
            viewCache.getAlarmImage().setImageResource(R.drawable.all_image);
            viewCache.getAlarmImage2().setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches one row's views, each looked up by id the first time it is asked for.
     */
    public class ViewCache {
        private View baseView;
        private TextView timeView, contentView, numView;
        private ImageView ivAlarm, ivAlarm2;

        public ViewCache(View baseView) {
            this.baseView = baseView;
        }

        public TextView getTimeView() {
            if (timeView == null) {
                timeView = (TextView) baseView.findViewById(R.id.tv_time);
            }
            return timeView;
        }

        public TextView getContentView() {
            if (contentView == null) {
                contentView = (TextView) baseView.findViewById(R.id.tv_content);
            }
            return contentView;
        }

        public TextView getNumView() {
            if (numView == null) {
                numView = (TextView) baseView.findViewById(R.id.tv_num);
            }
            return numView;
        }

        public ImageView getAlarmImage() {
            if (ivAlarm == null) {
                ivAlarm = (ImageView) baseView.findViewById(R.id.iv_alarm);
            }
            return ivAlarm;
        }

        public ImageView getAlarmImage2() {
            if (ivAlarm2 == null) {
                ivAlarm2 = (ImageView) baseView.findViewById(R.id.iv_alarm2);
            }
            return ivAlarm2;
        }

    }
}

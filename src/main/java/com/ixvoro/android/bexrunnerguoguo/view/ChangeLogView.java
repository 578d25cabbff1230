/*
 * Shows a version history list read from an XML resource. startLoading parses the resource on a
 * background thread into VersionEntry objects and flattens them into one list of versions, each
 * followed by its texts. It posts that list to RefreshHandler on the main looper, which swaps the
 * items field and refreshes ChangeLogAdapter. The adapter uses a single row type,
 * ChangeLogItemView, which shows a version header or a bullet text depending on the item's type.
 */
package com.ixvoro.android.bexrunnerguoguo.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.android.bexrunnerguoguo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChangeLogView extends ListView {

    private ChangeLogAdapter adapter;
    /**
     * Holds VersionEntry and String objects mixed. The list is only ever replaced whole on the UI
     * thread, never edited in place, so assigning a new list plus notifyDataSetChanged is the
     * refresh path.
     */
    private List<Object> items;
    private boolean loading;
    /**
     * Created with the view so the worker thread always has a main-looper target to post its
     * result to.
     */
    private RefreshHandler handler = new RefreshHandler();

    public ChangeLogView(Context context) {
        this(context, null);
    }

    public ChangeLogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeLogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        items = new ArrayList<Object>();
        adapter = new ChangeLogAdapter();
        // Without a divider, headers and bullets read as one block. The padding is in pixels, with
        // none at the bottom.
        setDivider(null);
        setPadding(15, 15, 15, 0);
        setAdapter(adapter);
    }

    protected class ChangeLogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChangeLogItemView view;
            // Every row is a ChangeLogItemView, so a recycled convertView can be cast directly;
            // bind then switches which parts are visible.
            if (convertView == null) {
                view = new ChangeLogItemView(getContext());
            } else {
                view = (ChangeLogItemView) convertView;
            }
            view.bind(getItem(position));
            return view;
        }

    }

    /**
     * One row that can act as either a version header (title and date side by side) or a bullet
     * line, chosen per bind by toggling visibility.
     */
    private class ChangeLogItemView extends LinearLayout {

        private LinearLayout container;
        private TextView titleView, dateView, bulletView;

        public ChangeLogItemView(Context context) {
            this(context, null);
        }

        public ChangeLogItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ChangeLogItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setOrientation(VERTICAL);
            container = new LinearLayout(getContext());
            container.setOrientation(HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);
            // Keeps the title and date from taking focus inside the list row.
            container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            titleView = new TextView(getContext());
            titleView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            titleView.setSingleLine();
            // Single line, marquee ellipsize and selected state together make a long version name
            // scroll. A repeat limit of -1 scrolls without end.
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setMarqueeRepeatLimit(-1);
            titleView.setFocusable(true);
            titleView.requestFocus();
            titleView.setSelected(true);
            titleView.setTextSize(18);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setTextColor(0xFF000000);
            container.addView(titleView);

            dateView = new TextView(getContext());
            dateView.setSingleLine();
            dateView.setTextSize(15);
            // Alpha 0x89 makes the date and bullet text a translucent black, lighter than the
            // opaque title.
            dateView.setTextColor(0x89000000);
            dateView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            container.addView(dateView);
            addView(container);


            bulletView = new TextView(getContext());
            bulletView.setTextColor(0x89000000);
            addView(bulletView);
        }

        /**
         * A null entry leaves the row exactly as it was.
         */
        public void bindVersion(VersionEntry v) {
            if (v != null) {
                bulletView.setVisibility(GONE);
                container.setVisibility(VISIBLE);
                titleView.setText(v.versionName);
                dateView.setText(v.changeDate);
            }
        }

        /**
         * A null or empty text leaves the row unchanged, including whatever it showed for a
         * previous item.
         */
        public void bindText(String text) {
            if (!TextUtils.isEmpty(text)) {
                container.setVisibility(GONE);
                bulletView.setVisibility(VISIBLE);
                bulletView.setText("•  " + text);
            }
        }

        /**
         * Items of any other type are not bound.
         */
        public void bind(Object obj) {
            if (obj instanceof String)
                bindText((String) obj);
            else if (obj instanceof VersionEntry)
                bindVersion((VersionEntry) obj);
        }
    }

    public void loadDefault() {
        loadChangeLog(R.xml.changelog);
    }

    /**
     * Loads the change log data from the given XML resource, parses it and updates the list ui.
     */
    public void loadChangeLog(int resId) {
        startLoading(resId, 0);
    }

    public void startLoading(int resId, int minVersion) {
        // Blocks a second concurrent load. The thread clears the flag once parsing ends, before the
        // UI thread replaces the items.
        if (!loading) {
            loading = true;
            new LoadChangeLogThread(resId, minVersion).start();
        }
    }

    /**
     * Parses off the UI thread and hands the flattened list back through the handler instead of
     * touching items directly.
     */
    private class LoadChangeLogThread extends Thread {

        private int xmlResId;
        private int minVersion;

        public LoadChangeLogThread(int resId, int version) {
            xmlResId = resId;
            minVersion = version;
        }

        @Override
        public void run() {
            // Null when a requested version was not found, which yields an empty list below.
            List<VersionEntry> data = parseChangeLog(xmlResId, minVersion);
            loading = false;

            // Each version is followed by its texts. For example, v3 with two texts and v2 with
            // one give [v3, t, t, v2, t]. The list is built here and swapped in on the UI thread.
            List<Object> items = new ArrayList<Object>();
            if (data != null) {
                for (VersionEntry v : data) {
                    items.add(v);

                    List<String> texts = v.changeTexts;
                    if (texts != null && !texts.isEmpty()) {
                        items.addAll(texts);
                    }
                }
            }
            // What value 1 matches the case in RefreshHandler.handleMessage.
            handler.obtainMessage(1, items).sendToTarget();
        }
    }

    /**
     * 解析changelog的XML资源文件获取版本更新记录
     *
     * @param resId   xml文件的Resource ID
     * @param version 只返回该版本编号的记录，送0表示全部
     * @return 版本历史记录列表（按版本号倒序）；指定的版本未找到时返回null
     */
    public List<VersionEntry> parseChangeLog(int resId, int version) {
        // result stays null until a changelog start tag is seen, so versions outside that tag are
        // not collected.
        XmlResourceParser xml = null;
        List<VersionEntry> result = null;
        // A version of 0 means every version is collected; any other value selects that single
        // version.
        boolean forAll = (version == 0);
        try {
            xml = getContext().getResources().getXml(resId);
            int eventType = xml.getEventType();
            VersionEntry entry = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = null;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        name = xml.getName();
                        if ("changelog".equalsIgnoreCase(name)) {
                            result = new ArrayList<ChangeLogView.VersionEntry>();
                        } else if ("changelogversion".equalsIgnoreCase(name)) {
                            entry = new VersionEntry();
                            entry.changeDate = xml.getAttributeValue(null, "changeDate");
                            entry.versionName = xml.getAttributeValue(null, "versionName");
                            // The versionCode attribute must hold an integer; it is used both for
                            // the single-version match and for sorting.
                            entry.versionCode = Integer.valueOf(xml.getAttributeValue(null, "versionCode"));
                        } else if ("changelogtext".equalsIgnoreCase(name) && entry != null) {
                            // nextText reads the element's text and moves to its end tag. A
                            // changelogtext seen before any changelogversion is ignored because
                            // entry is still null.
                            entry.addText(xml.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = xml.getName();
                        if ("changelogversion".equalsIgnoreCase(name) && result != null) {
                            // In single-version mode, a match discards anything collected earlier
                            // and returns just that entry. The finally block still closes the
                            // parser on this return.
                            if (!forAll && entry.versionCode == version) {
                                result.clear();
                                result.add(entry);
                                return result;
                            }
                            result.add(entry);
                            // Cleared so texts after this version's end tag cannot attach to it.
                            entry = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xml.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (xml != null) {
                xml.close();
            }
        }

        if (forAll) {
            // Sorts newest first by versionCode. For example, codes 5 and 3 compare as 3 - 5 = -2,
            // so 5 is placed before 3.
            Collections.sort(result, new Comparator<VersionEntry>() {

                @Override
                public int compare(VersionEntry o1, VersionEntry o2) {
                    return compareVersions(o1, o2);
                }

                public int compareVersions(VersionEntry v1, VersionEntry v2) {
                    return v2.versionCode - v1.versionCode;
                }
            });
        } else {
            // Reached in single-version mode only when no version matched, because a match returns
            // earlier. The method therefore returns null for a missing version.
            result = null;
        }

        return result;
    }

    /**
     * One changelogversion element: its attributes plus the texts in document order.
     */
    private class VersionEntry {

        public String versionName;
        public int versionCode;
        public String changeDate;
        public List<String> changeTexts;

        public VersionEntry() {
            changeTexts = new ArrayList<String>();
        }

        /**
         * Recreates the list if it was set to null, so texts can always be appended.
         */
        public void addText(String text) {
            if (changeTexts == null) {
                changeTexts = new ArrayList<String>();
            }
            changeTexts.add(text);
        }
    }

    private class RefreshHandler extends Handler {

        public RefreshHandler() {
            // Bound to the main looper, so handleMessage runs on the UI thread whatever thread
            // sends the message.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The message object is the list built by LoadChangeLogThread, so this cast
                    // matches what that thread sends.
                    items = (List<Object>) msg.obj;
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    }

}

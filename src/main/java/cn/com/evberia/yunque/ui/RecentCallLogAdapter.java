package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evberia.yunque.model.Stats;
import cn.com.evberia.yunque.ui.customcontrol.widget.PinyinHelper;
import cn.com.evberia.yunque.utils.ContactsHelper;
import cn.com.evberia.yunque.utils.StringUtils;
import cn.com.evberia.yunque.utils.TimeUtils;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Backs both modes of the list. With empty input it holds the call log grouped by number. With
 * input it holds contact matches, or the fixed new-number options when nothing matches. getView
 * builds every row.
 */
final class RecentCallLogAdapter extends CursorAdapter {
    final RecentCallLogList callLogList;
    private final List callLogs = new ArrayList();
    private final List matches = new ArrayList();
    
    /**
     * Set in getCount and read by getItem, getItemViewType and the item click listener, so
     * getCount must have run for the current matches first.
     */
    boolean showingNewNumberOptions;
    private String keyword;
    private Drawable incomingIcon;
    private Drawable outgoingIcon;
    private Drawable missedIcon;
    private int highlightColor;
    private long filterStartTime;
    /** Call types listed (CallLog.Calls.*_TYPE), or null for every call. */
    private List shownTypes;
    /** Whether the cursor from the latest query is a search; applied to isSearching in changeCursor. */
    private volatile boolean pendingSearching;

    public RecentCallLogAdapter(RecentCallLogList recentcalllogview, Context context) {
        // No initial cursor; data arrives only through changeCursor.
        super(context, null, false);
        this.callLogList = recentcalllogview;
        incomingIcon = recentcalllogview.getResources().getDrawable(
                R.drawable.ic_calllog_incomming);
        outgoingIcon = recentcalllogview.getResources().getDrawable(
                R.drawable.ic_calllog_outgoing);
        missedIcon = recentcalllogview.getResources().getDrawable(
                R.drawable.ic_calllog_missed);
        highlightColor = recentcalllogview.getResources().getColor(
                R.color.calllog_contact_search);
    }

    /**
     * Substring match on the number with dashes removed; the offsets index that same string.
     * Example: keyword "138" in "01380000" gives start 1, end 4.
     */
    private boolean addNumberMatch(int i, String s, String s1) {
        int j = s1.indexOf(keyword);
        if (j != -1) {
            ContactMatch contactmatch = new ContactMatch(callLogList);
            contactmatch.rawId = i;
            contactmatch.displayName = s;
            contactmatch.number = s1;
            contactmatch.matchedByName = false;
            contactmatch.matchStart = j;
            contactmatch.matchEnd = j + keyword.length();
            matches.add(contactmatch);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The header string loses its spaces before matching, so the offsets index that compact
     * string, not displayName.
     */
    private boolean addNameMatch(int i, String s, String s1, String s2) {
        int j = s2.replaceAll(" ", "").indexOf(keyword);
        if (j != -1) {
            ContactMatch contactmatch = new ContactMatch(callLogList);
            contactmatch.rawId = i;
            contactmatch.displayName = s;
            contactmatch.number = s1;
            contactmatch.matchedByName = true;
            contactmatch.matchStart = j;
            contactmatch.matchEnd = j + keyword.length();
            matches.add(contactmatch);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins tokens from a matching token until the joined text begins with the keyword. Start and
     * end are token indices, not character offsets. Example: tokens "94264" and "726" with keyword
     * "9426472". Token 0 starts the run, and "94264726" then begins with the keyword, giving start
     * 0, end 2. When no run is found it returns false and adds nothing.
     */
    private boolean addWordMatch(int i, String s, String s1, String s2) {
        boolean flag = true;
        List list = Arrays.asList(s2.replaceAll("   ", "").split(" "));
        String s5 = "";
        int size = list.size();
        int k = 0;
        boolean started = false;
        int start = -1;
        int l;
        // 从首个与关键字相符的词开始拼接，直到拼出的串以关键字开头
        while (true) {
            if (k >= size) {
                l = -1;
                break;
            }
            String s3 = (String) list.get(k);
            // A later matching token moves start forward; the joined text restarts there when the
            // run so far no longer fits the keyword.
            if (s3.startsWith(keyword) || keyword.startsWith(s3)) {
                String joined = s5 + s3;
                if (!joined.startsWith(keyword) && !keyword.startsWith(joined)) {
                    s5 = "";
                }
                started = true;
                start = k;
            }
            if (started) {
                s5 = (new StringBuilder(String.valueOf(s5))).append(s3)
                        .toString();
            }
            if (s5.startsWith(keyword)) {
                l = k + 1;
                break;
            }
            k++;
        }

        if (l != -1) {
            ContactMatch contactmatch = new ContactMatch(callLogList);
            contactmatch.rawId = i;
            contactmatch.displayName = s;
            contactmatch.number = s1;
            contactmatch.matchedByName = flag;
            contactmatch.matchStart = start;
            contactmatch.matchEnd = l;
            matches.add(contactmatch);
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Never called: getView is overridden and does not delegate to CursorAdapter.
     */
    public final void bindView(View view, Context context, Cursor cursor) {
    }

    /**
     * Lists every call again (null), or only the given call types; the next filter run applies it.
     */
    final void setCallLogItems(List types) {
        shownTypes = types;
    }

    /** Lists only the numbers whose latest call has this type, e.g. CallLog.Calls.MISSED_TYPE. */
    final void updateMissedCallLog(int type) {
        shownTypes = Collections.singletonList(Integer.valueOf(type));
    }

    public final void changeCursor(Cursor cursor) {
        long l = System.currentTimeMillis();
        callLogList.isSearching = pendingSearching;
        // A null cursor (contacts provider busy) empties the list.
        if (cursor == null) {
            callLogs.clear();
            matches.clear();
            super.changeCursor(null);
            return;
        }
        // Search mode filters the incoming contact rows into matches. Call-log mode groups call
        // rows into callLogs. Both paths end by handing the cursor to super.
        if (callLogList.isSearching) {
            Cursor cursor1 = cursor;
            matches.clear();
            // The keyword is the panel input at this moment, not the filter string the query used.
            keyword = callLogList.dialerPopup.getDigits();
            Log.d(RecentCallLogList.TAG,
                    (new StringBuilder("changeCursor keyWord:")).append(keyword)
                            .append(" count:").append(cursor1.getCount())
                            .toString());
            // A keyword of exactly "1" returns here with matches empty, so getCount shows the
            // new-number options; the cursor is still handed to super.
            if ("1".equals(keyword)) {
                super.changeCursor(cursor);
                return;
            }
            
            filterStartTime = System.currentTimeMillis();
            
            while (cursor1.moveToNext()) {
                int i = cursor1.getInt(cursor1.getColumnIndex("raw_contact_id"));
                // All whitespace is dropped from names and dashes from numbers. Every stored
                // offset and displayed text uses these stripped forms.
                String s = cursor1.getString(
                        cursor1.getColumnIndex("display_name")).replaceAll(
                        "\\s+", "");
                String s1 = cursor1.getString(cursor1.getColumnIndex("data1"))
                        .replaceAll("-", "");
                cursor1.getString(cursor1.getColumnIndex("sort_key")).replaceAll(
                        "[^a-z A-Z]", "");
                boolean flag1 = false;
                // Each contact row yields at most one match. The name substring is tried first,
                // then the fallbacks below, stopping at the first hit.
                int k = s.indexOf(keyword);
                if (k != -1) {
                    flag1 = true;
                    ContactMatch contactmatch = new ContactMatch(callLogList);
                    contactmatch.rawId = i;
                    contactmatch.displayName = s;
                    contactmatch.number = s1;
                    contactmatch.matchedByName = flag1;
                    contactmatch.matchStart = k;
                    contactmatch.matchEnd = k + keyword.length();
                    ContactMatch contactmatch1 = contactmatch;
                    matches.add(contactmatch1);
                }
                if (!flag1)
                    if (keyword.startsWith("1") || keyword.startsWith("0")) {
                        flag1 = addNumberMatch(i, s, s1);
                    } else if (callLogList.enabled) {
                        String s2 = cursor1.getString(cursor1
                                .getColumnIndex("dialer_number_header"));
                        String s3 = cursor1.getString(cursor1
                                .getColumnIndex("dialer_number_full"));
                        // Both dialer columns must be non-null. Otherwise initials and full digits
                        // come from sort_key instead.
                        if (s2 != null && s3 != null) {
                            flag1 = addNameMatch(i, s, s1, s2);
                            if (!flag1) {
                                flag1 = addWordMatch(i, s, s1, s3);
                                if (!flag1)
                                    flag1 = addNumberMatch(i, s, s1);
                            }
                        } else {
                            String as[] = splitToInitials(cursor1.getString(cursor1.getColumnIndex("sort_key")));
                            String s6 = as[0];
                            String s10 = as[1];
                            flag1 = addNameMatch(i, s, s1, s6);
                            if (!flag1) {
                                flag1 = addWordMatch(i, s, s1, s10);
                                if (!flag1)
                                    flag1 = addNumberMatch(i, s, s1);
                            }
                        }
                    } else {
                        String as1[] = splitToInitials(cursor1.getString(cursor1
                                .getColumnIndex("sort_key")));
                        String s5 = as1[0];
                        String s8 = as1[1];
                        flag1 = addNameMatch(i, s, s1, s5);
                        if (!flag1) {
                            flag1 = addWordMatch(i, s, s1, s8);
                            if (!flag1)
                                flag1 = addNumberMatch(i, s, s1);
                        }
                    }
            }
            
            // If the comparator throws IllegalArgumentException, the error is only logged and the
            // matches are shown as they stand.
            try {
              Collections.sort(matches, callLogList.matchComparator);
          } catch (IllegalArgumentException illegalargumentexception) {
              illegalargumentexception.printStackTrace();
          }
        } else {
            // The call-log cursor is ordered date DESC, so the first row per number is the latest
            // call. Later rows for that number only raise its count.
            callLogs.clear();
            int j1 = cursor.getCount();
            if (j1 == 0) {
                // An empty cursor sets the empty-view text and leaves callLogs empty.
                callLogList.emptyView.setText("无通话记录");
            } else if (j1 > 0) {
                HashMap hashmap = new HashMap();
                do {
                    if (!cursor.moveToNext())
                        break;
                    String s7 = cursor.getString(cursor.getColumnIndex("number"));
                    Stats calllog = (Stats) hashmap.get(s7);
                    // Keyed by the raw number string; rows with equal strings share one entry.
                    if (calllog == null) {
                        calllog = new Stats();
                        calllog.setStartIndex(cursor.getInt(cursor.getColumnIndex("_id")));
                        String s9 = cursor.getString(cursor.getColumnIndex("name"));
                        if (TextUtils.isEmpty(s9)) {
                            // A blank cached name is looked up in contacts by number; the result
                            // may still be empty.
                            s9 = ContactsHelper.getNameByPhone(callLogList.contentResolver, s7);
                            Log.d(RecentCallLogList.TAG, (new StringBuilder(
                                    "number = ")).append(s7).append(
                                    "; name = ").append(s9).toString());
                        }
                        calllog.setName(s9);
                        calllog.setLabel(s7);
                        calllog.setCount(cursor.getInt(cursor.getColumnIndex("type")));
                        calllog.setStatus(cursor.getInt(cursor.getColumnIndex("duration")));
                        calllog.setTimestamp(cursor.getLong(cursor.getColumnIndex("date")));
                        hashmap.put(s7, calllog);
                        // With a type filter, only entries whose getCount() (the latest call's type)
                        // is that type are listed; getView draws type 3 with the missed icon in red.
                        // Other numbers are still counted in hashmap but not shown.
                        if (shownTypes != null) {
                            if (shownTypes.contains(Integer.valueOf(calllog.getCount())))
                                callLogs.add(calllog);
                        } else {
                            callLogs.add(calllog);
                        }
                    }
                    calllog.incrementViewCount();
                } while (true);
            }
        }
        Log.d(RecentCallLogList.TAG, (new StringBuilder("changeCursor:，用时："))
                .append(System.currentTimeMillis() - l).toString());
        super.changeCursor(cursor);
    }

    /**
     * As a side effect, zero matches switches to the new-number options and retitles the list; any
     * match count retitles it to search results.
     */
    public final int getCount() {
        if (callLogList.isSearching) {
            int i = matches.size();
            if (i == 0) {
                callLogList.titleLabel.setText("新号码");
                showingNewNumberOptions = true;
                i = callLogList.newNumMenuInfo.length;
            } else {
                callLogList.titleLabel.setText("搜索结果");
                showingNewNumberOptions = false;
            }
            return i;
        } else {
            return callLogs.size();
        }
    }

    public final Object getItem(int i) {
        if (!callLogList.isSearching)
            return callLogs.get(i);
        if (!showingNewNumberOptions)
            return matches.get(i);
        // Out-of-range option positions return an empty string instead of throwing.
        if (i >= 0 && i < callLogList.newNumMenuInfo.length) {
            String s = callLogList.newNumMenuInfo[i];
            return s;
        } else {
            return "";
        }
    }

    /**
     * Every row reports id 0; the click listeners work from positions, not ids.
     */
    public final long getItemId(int i) {
        return 0L;
    }

    /**
     * Values 0, 1 and 2 must stay below getViewTypeCount.
     */
    public final int getItemViewType(int i) {
        if (!callLogList.isSearching)
            return 0;
        return !showingNewNumberOptions ? 1 : 2;
    }

    /**
     * convertView is never reused: each call inflates a fresh row. The passed view is returned
     * only when inflation fails or the type is unknown.
     */
    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        int j = getItemViewType(i);
        if (j == 0) {
            try {
                view1 = callLogList.getLayoutInflater().inflate(
                        R.layout.recentcalllog_list_item, null);
                ViewHolder3 viewholder1 = new ViewHolder3(this, (byte) 0);
                viewholder1.typeIcon = (ImageView) view1
                        .findViewById(R.id.type);
                viewholder1.nameView = (TextView) view1
                        .findViewById(R.id.name);
                viewholder1.countView = (TextView) view1
                        .findViewById(R.id.count);
                viewholder1.numberView = (TextView) view1
                        .findViewById(R.id.number);
                viewholder1.dateView = (TextView) view1
                        .findViewById(R.id.date);
                viewholder1.goIcon = (ImageView) view1.findViewById(R.id.go);
                view1.setTag(viewholder1);
            } catch (Exception exception) {
                exception.printStackTrace();
                return view;
            }
            try {
                ViewHolder3 viewholder = (ViewHolder3) view1.getTag();
                Stats calllog = (Stats) callLogs.get(i);
                viewholder.dateView.setText(TimeUtils.formatDate(callLogList, calllog.getTimestamp()));
                if (calllog.getName() == null)
                    calllog.setName(calllog.getLabel());
                ImageView imageview = viewholder.typeIcon;
                // getCount() picks the icon: 1 incoming, 2 outgoing, 3 missed. Any other value
                // keeps the layout's icon.
                switch (calllog.getCount()) {
                    case 1:
                        imageview.setImageDrawable(incomingIcon);
                        break;

                    case 2:
                        imageview.setImageDrawable(outgoingIcon);
                        break;

                    case 3:
                        imageview.setImageDrawable(missedIcon);
                        break;

                    default:
                        break;
                }
                if (3 == calllog.getCount()) {
                    viewholder.nameView.setTextColor(callLogList.getResources().getColor(
                            R.color.red1));
                    viewholder.numberView.setTextColor(callLogList.getResources()
                            .getColor(R.color.red1));
                    viewholder.countView.setTextColor(callLogList.getResources()
                            .getColor(R.color.red1));
                } else {
                    viewholder.nameView.setTextColor(callLogList.getResources()
                            .getColor(android.R.color.black));
                    viewholder.numberView.setTextColor(callLogList.getResources()
                            .getColor(android.R.color.black));
                    viewholder.countView.setTextColor(callLogList.getResources()
                            .getColor(android.R.color.black));
                }
                viewholder.countView.setText((new StringBuilder("(")).append(
                        calllog.getViewCount()).append(")").toString());
                viewholder.nameView.setText(calllog.getName());
                viewholder.numberView.setText(calllog.getLabel());
                viewholder.goIcon.setOnClickListener(new CallLogDetailClickListener(
                        this, i));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return view1;
        } else if (j == 1) {
            try {
                view1 = callLogList.getLayoutInflater().inflate(
                        R.layout.recentcalllog_search_item, null);
                ViewHolder3 viewholder2 = new ViewHolder3(this, (byte) 0);
                viewholder2.typeIcon = (ImageView) view1
                        .findViewById(R.id.calllog_icon);
                viewholder2.nameView = (TextView) view1
                        .findViewById(R.id.name);
                viewholder2.numberView = (TextView) view1
                        .findViewById(R.id.number);
                viewholder2.goIcon = (ImageView) view1.findViewById(R.id.go);
                view1.setTag(viewholder2);
            } catch (Exception exception1) {
                exception1.printStackTrace();
                return view;
            }
            try {
                view1.setBackgroundResource(R.color.white);
                ViewHolder3 viewholder1_1 = (ViewHolder3) view1.getTag();
                viewholder1_1.typeIcon.setVisibility(View.GONE);
                viewholder1_1.numberView.setVisibility(View.VISIBLE);
                viewholder1_1.goIcon.setVisibility(View.VISIBLE);
                ContactMatch contactmatch = (ContactMatch) matches.get(i);
                CharSequence charsequence;
                if (contactmatch.matchedByName)
                    charsequence = contactmatch.displayName;
                else
                    charsequence = contactmatch.number;
                // The highlight goes on the display name for name matches and on the number
                // otherwise.
                SpannableStringBuilder spannable = new SpannableStringBuilder(charsequence);
                ForegroundColorSpan foregroundcolorspan = new ForegroundColorSpan(
                        highlightColor);
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. setSpan throws when the range lies outside
                // the text; the catch below logs it and the row keeps what was already set.
                spannable.setSpan(foregroundcolorspan, contactmatch.matchStart,
                        contactmatch.matchEnd, 33);
                if (contactmatch.matchedByName) {
                    viewholder1_1.nameView.setText(spannable);
                    viewholder1_1.numberView.setText(contactmatch.number);
                } else {
                    viewholder1_1.nameView.setText(contactmatch.displayName);
                    viewholder1_1.numberView.setText(spannable);
                }
                viewholder1_1.goIcon
                        .setOnClickListener(new ContactDetailClickListener(this, i));
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
            return view1;
        } else if (j == 2) {
            try {
                View view2 = callLogList.getLayoutInflater().inflate(
                        R.layout.recentcalllog_search_no_result_item, null);
                ImageView iconView = (ImageView) view2
                        .findViewById(R.id.op_icon);
                TextView nameView = (TextView) view2
                        .findViewById(R.id.op_name);
                String s = callLogList.newNumMenuInfo[i];
                // Icons follow the same option order as the click handling: 0, 1, 2.
                if (i == 0)
                    iconView.setImageResource(R.drawable.calllog_menu_1);
                else if (i == 1)
                    iconView.setImageResource(R.drawable.calllog_menu_2);
                else if (i == 2)
                    iconView.setImageResource(R.drawable.calllog_menu_3);
                                                    
                nameView.setText(s);
                return view2;
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Must cover every value getItemViewType returns.
     */
    public final int getViewTypeCount() {
        return 3;
    }

    /**
     * Unused for the same reason as bindView.
     */
    public final View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
        return null;
    }

    /**
     * 数据变化时按当前输入重新过滤
     */
    protected final void onContentChanged() {
        String s = callLogList.dialerPopup.getDigits();
        getFilter().filter(s);
    }

    /**
     * Runs on the filter's worker thread. queryContacts records there whether the cursor is a
     * search, and changeCursor applies it to isSearching on the UI thread.
     */
    public final Cursor runQueryOnBackgroundThread(CharSequence charsequence) {
        this.filterStartTime = System.currentTimeMillis();
        String s = charsequence.toString();
        return queryContacts(s);
    }

    /**
     * Returns digit strings built from sort_key: [0] from the first letter of each token, [1] from
     * the whole token, each followed by a space. Tokens that are empty or contain Chinese are
     * skipped. A null sort key leaves both entries null.
     */
    private String[] splitToInitials(String s) {
        String as[] = new String[2];
        if (s != null) {
            // Runs of three spaces are removed before splitting on single spaces.
            String as1[] = s.replaceAll("   ", "").split(" ");
            StringBuilder stringbuilder = new StringBuilder();
            StringBuilder stringbuilder1 = new StringBuilder();
            String as2[] = as1;
            int i = as2.length;
            for (int j = 0; j < i; j++) {
                String s1 = as2[j];
                if (!TextUtils.isEmpty(s1) && !StringUtils.containsChinese(s1)) {
                    String s2 = String.valueOf(PinyinHelper.getDigit(s1.charAt(0)));
                    stringbuilder.append((new StringBuilder(s2)).append(" ")
                            .toString());
                    String s3 = String.valueOf(PinyinHelper.getDigits(s1));
                    stringbuilder1.append((new StringBuilder(s3)).append(" ")
                            .toString());
                }
            }

            as[0] = stringbuilder.toString();
            as[1] = stringbuilder1.toString();
        }
        return as;
    }

    /**
     * Non-empty input queries phone data filtered by buildWhereClause, ordered by sort_key. Empty
     * input returns the whole call log, newest first, which the grouping in changeCursor relies
     * on.
     */
    private Cursor queryContacts(String s) {
        Cursor cursor;
        Log.d(RecentCallLogList.TAG, (new StringBuilder("doFilter filter:")).append(s)
                .toString());
        if (!TextUtils.isEmpty(s)) {
            pendingSearching = true;
            String s1 = buildWhereClause(s);
            try {
                long l = System.currentTimeMillis();
                cursor = callLogList.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        RecentCallLogList.CONTACT_PROJECTION_FULL, s1, null, "sort_key");
                Log.e(RecentCallLogList.TAG, "doFilter query，用时："
                        + (System.currentTimeMillis() - l)
                        + " count:"
                        + (cursor == null ? "null" : String.valueOf(cursor.getCount())));
            } catch (IllegalArgumentException illegalargumentexception) {
                // On IllegalArgumentException the same search is retried with
                // SEARCH_PROJECTION_BASIC; an exception there propagates.
                callLogList.enabled = false;
                cursor = callLogList.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        RecentCallLogList.CONTACT_PROJECTION, s1, null, "sort_key");
            }
        } else {
            pendingSearching = false;
            cursor = callLogList.contentResolver.query(CallLog.Calls.CONTENT_URI,
                    RecentCallLogList.CALL_LOG_PROJECTION, null, null, "date DESC");
        }
        return cursor;
    }

    /**
     * Builds a glob filter with three alternatives: the name contains the input, the sort_key
     * letters appear in order, or the number without dashes contains the input. Example: "0571"
     * gives display_name glob '*0571*' or replace(data1,'-','') glob '*0571*'. Empty input returns
     * null, meaning no filter.
     */
    private String buildWhereClause(String s) {
        String s1;
        if (TextUtils.isEmpty(s)) {
            s1 = null;
        } else {
            StringBuilder stringbuilder = new StringBuilder();
            int i = s.length();
            // 单引号转义，避免破坏SQL字面量
            String escaped = s.replace("'", "''");
            stringbuilder.append((new StringBuilder(
                    "display_name glob '*")).append(escaped).append("*' or ")
                    .toString());
            // Input starting with 1 or 0 is treated as a number and skips the sort_key clause.
            if (!s.startsWith("1") && !s.startsWith("0")) {
                stringbuilder.append("sort_key glob '*");
                // One bracket class per typed character, each followed by *, so anything may lie
                // between the letters in sort_key.
                for (int j = 0; j < i; j++) {
                    stringbuilder.append("[");
                    stringbuilder.append(PinyinHelper.getLetters(s.charAt(j)));
                    stringbuilder.append("]*");
                }

                stringbuilder.append("' or ");
            }
            stringbuilder.append((new StringBuilder(
                    "replace(data1,'-','') glob '*")).append(escaped).append("*'")
                    .toString());
            Log.d(RecentCallLogList.TAG, (new StringBuilder("getWhere where:"))
                    .append(stringbuilder.toString()).toString());
            s1 = stringbuilder.toString();
        }
        return s1;
    }
}

/*
 * Supplies the rows of RecentCallLogList, switching between a call log grouped by number and
 * contact search results for the dialer digits. Data flows through CursorAdapter's filter:
 * onContentChanged filters with the current digits, and runQueryOnBackgroundThread calls
 * queryContacts on a worker thread. queryContacts queries the call log or the contacts phone table
 * and records the mode in pendingSearching. changeCursor then copies that mode into
 * callLogList.isSearching on the UI thread and rebuilds callLogs or matches. getCount, getItem and
 * getView read only those lists, never the cursor. getCount must run before getItem and
 * getItemViewType, because it sets showingNewNumberOptions.
 */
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

final class RecentCallLogAdapter extends CursorAdapter {
    final RecentCallLogList callLogList;
    /**
     * In call-log mode, holds one Stats per distinct number, newest call first; changeCursor
     * rebuilds it.
     */
    private final List callLogs = new ArrayList();
    /**
     * In search mode, holds ContactMatch hits, at most one per contact row, sorted by
     * matchComparator.
     */
    private final List matches = new ArrayList();
    
    /**
     * Set by getCount. It is true when a search found no matches, so the list shows the
     * newNumMenuInfo options instead.
     */
    boolean showingNewNumberOptions;
    /**
     * Holds the digits being searched. changeCursor reads them from dialerPopup, and the add*Match
     * helpers use them.
     */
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

    public RecentCallLogAdapter(RecentCallLogList logListActivity, Context context) {
        // With autoRequery false, CursorAdapter still registers a content observer. Its changes
        // reach onContentChanged, which refilters instead of requerying.
        super(context, null, false);
        this.callLogList = logListActivity;
        incomingIcon = logListActivity.getResources().getDrawable(
                R.drawable.ic_calllog_incomming);
        outgoingIcon = logListActivity.getResources().getDrawable(
                R.drawable.ic_calllog_outgoing);
        missedIcon = logListActivity.getResources().getDrawable(
                R.drawable.ic_calllog_missed);
        highlightColor = logListActivity.getResources().getColor(
                R.color.calllog_contact_search);
    }

    /**
     * Records a number hit when keyword occurs in the dash-free phoneNumber; the range indexes the
     * number string. Example: phoneNumber "13800138000" with keyword "800" gives matchStart 2 and
     * matchEnd 5. Returns whether a hit was added.
     */
    private boolean addNumberMatch(int contactId, String contactName, String phoneNumber) {
        int matchIndex = phoneNumber.indexOf(keyword);
        if (matchIndex != -1) {
            ContactMatch contactMatch = new ContactMatch(callLogList);
            contactMatch.rawId = contactId;
            contactMatch.displayName = contactName;
            contactMatch.number = phoneNumber;
            contactMatch.matchedByName = false;
            contactMatch.matchStart = matchIndex;
            contactMatch.matchEnd = matchIndex + keyword.length();
            matches.add(contactMatch);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Searches the initials digit string with its spaces removed and flags the hit as a name
     * match, so getView applies the same indexes to displayName. Example: headerDigits "5 2 7 "
     * becomes "527", and keyword "27" gives matchStart 1 and matchEnd 3.
     */
    private boolean addNameMatch(int contactId, String contactName, String phoneNumber, String headerDigits) {
        int matchIndex = headerDigits.replaceAll(" ", "").indexOf(keyword);
        if (matchIndex != -1) {
            ContactMatch contactMatch = new ContactMatch(callLogList);
            contactMatch.rawId = contactId;
            contactMatch.displayName = contactName;
            contactMatch.number = phoneNumber;
            contactMatch.matchedByName = true;
            contactMatch.matchStart = matchIndex;
            contactMatch.matchEnd = matchIndex + keyword.length();
            matches.add(contactMatch);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tries to form the keyword from consecutive per-word digit strings. Here matchStart and
     * matchEnd count words, not characters: start is the word where the run began, and runEnd is
     * one past the word that completed it. Returns false and adds nothing when no run completes.
     */
    private boolean addWordMatch(int contactId, String contactName, String phoneNumber, String wordDigits) {
        boolean matched = true;
        // Triple spaces are removed first, then single spaces separate the words.
        List words = Arrays.asList(wordDigits.replaceAll("   ", "").split(" "));
        String accumulated = "";
        int size = words.size();
        int k = 0;
        boolean started = false;
        int start = -1;
        int runEnd;
        // 从首个与关键字相符的词开始拼接，直到拼出的串以关键字开头
        while (true) {
            if (k >= size) {
                runEnd = -1;
                break;
            }
            String word = (String) words.get(k);
            // A later matching token moves start forward; the joined text restarts there when the
            // run so far no longer fits the keyword.
            if (word.startsWith(keyword) || keyword.startsWith(word)) {
                String joined = accumulated + word;
                if (!joined.startsWith(keyword) && !keyword.startsWith(joined)) {
                    accumulated = "";
                }
                started = true;
                start = k;
            }
            // Once a run has started, every later word is appended whether or not it fits.
            // Example: keyword "64" with words "6", "5", "64". "6" starts the run at start 0, and
            // "5" makes "65". "64" then fits on its own, so accumulated resets, start becomes 2,
            // and "64" completes the run with runEnd 3.
            if (started) {
                accumulated = (new StringBuilder(String.valueOf(accumulated))).append(word)
                        .toString();
            }
            if (accumulated.startsWith(keyword)) {
                runEnd = k + 1;
                break;
            }
            k++;
        }

        // runEnd stays -1 when the words ran out before accumulated began with keyword.
        if (runEnd != -1) {
            ContactMatch contactMatch = new ContactMatch(callLogList);
            contactMatch.rawId = contactId;
            contactMatch.displayName = contactName;
            contactMatch.number = phoneNumber;
            contactMatch.matchedByName = matched;
            contactMatch.matchStart = start;
            contactMatch.matchEnd = runEnd;
            matches.add(contactMatch);
        } else {
            matched = false;
        }
        return matched;
    }

    /**
     * Empty because getView is overridden and builds every row itself; newView likewise returns
     * null.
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

    /**
     * Runs on the UI thread with the cursor from queryContacts. The mode is applied first because
     * the branch taken here, getCount and getItem all depend on it.
     */
    public final void changeCursor(Cursor cursor) {
        long changeStart = System.currentTimeMillis();
        callLogList.isSearching = pendingSearching;
        // A null cursor (contacts provider busy) empties the list.
        if (cursor == null) {
            callLogs.clear();
            matches.clear();
            super.changeCursor(null);
            return;
        }
        if (callLogList.isSearching) {
            Cursor searchCursor = cursor;
            matches.clear();
            // The keyword is the dialer's digits at this moment, not the text the query was run
            // with.
            keyword = callLogList.dialerPopup.getDigits();
            Log.d(RecentCallLogList.TAG,
                    (new StringBuilder("changeCursor keyWord:")).append(keyword)
                            .append(" count:").append(searchCursor.getCount())
                            .toString());
            // A keyword of exactly "1" returns here with matches empty, so getCount shows the
            // new-number options; the cursor is still handed to super.
            if ("1".equals(keyword)) {
                super.changeCursor(cursor);
                return;
            }
            
            filterStartTime = System.currentTimeMillis();
            
            // Each row is tested by the steps below in order, and testing stops at the first hit,
            // so a contact row yields at most one ContactMatch. The steps are: a substring of the
            // whitespace-free display name; then the number alone when the keyword starts with 1
            // or 0; otherwise initials, then word digits, then the number.
            while (searchCursor.moveToNext()) {
                int contactId = searchCursor.getInt(searchCursor.getColumnIndex("raw_contact_id"));
                String contactName = searchCursor.getString(
                        searchCursor.getColumnIndex("display_name")).replaceAll(
                        "\\s+", "");
                // Dashes are stripped so that number hits line up with the replace(data1,'-','')
                // condition in buildWhereClause.
                String phoneNumber = searchCursor.getString(searchCursor.getColumnIndex("data1"))
                        .replaceAll("-", "");
                searchCursor.getString(searchCursor.getColumnIndex("sort_key")).replaceAll(
                        "[^a-z A-Z]", "");
                boolean matched = false;
                int nameIndex = contactName.indexOf(keyword);
                if (nameIndex != -1) {
                    matched = true;
                    ContactMatch contactMatch = new ContactMatch(callLogList);
                    contactMatch.rawId = contactId;
                    contactMatch.displayName = contactName;
                    contactMatch.number = phoneNumber;
                    contactMatch.matchedByName = matched;
                    contactMatch.matchStart = nameIndex;
                    contactMatch.matchEnd = nameIndex + keyword.length();
                    ContactMatch addedMatch = contactMatch;
                    matches.add(addedMatch);
                }
                if (!matched)
                    if (keyword.startsWith("1") || keyword.startsWith("0")) {
                        matched = addNumberMatch(contactId, contactName, phoneNumber);
                    } else if (callLogList.enabled) {
                        String headerDigits = searchCursor.getString(searchCursor
                                .getColumnIndex("dialer_number_header"));
                        String fullDigits = searchCursor.getString(searchCursor
                                .getColumnIndex("dialer_number_full"));
                        // Rows whose dialer_number_header or dialer_number_full column is null
                        // fall back to digits derived from sort_key.
                        if (headerDigits != null && fullDigits != null) {
                            matched = addNameMatch(contactId, contactName, phoneNumber, headerDigits);
                            if (!matched) {
                                matched = addWordMatch(contactId, contactName, phoneNumber, fullDigits);
                                if (!matched)
                                    matched = addNumberMatch(contactId, contactName, phoneNumber);
                            }
                        } else {
                            String sortKeyParts[] = splitToInitials(searchCursor.getString(searchCursor.getColumnIndex("sort_key")));
                            String sortInitials = sortKeyParts[0];
                            String sortDigits = sortKeyParts[1];
                            matched = addNameMatch(contactId, contactName, phoneNumber, sortInitials);
                            if (!matched) {
                                matched = addWordMatch(contactId, contactName, phoneNumber, sortDigits);
                                if (!matched)
                                    matched = addNumberMatch(contactId, contactName, phoneNumber);
                            }
                        }
                    } else {
                        String sortKeyParts[] = splitToInitials(searchCursor.getString(searchCursor
                                .getColumnIndex("sort_key")));
                        String sortInitials = sortKeyParts[0];
                        String sortDigits = sortKeyParts[1];
                        matched = addNameMatch(contactId, contactName, phoneNumber, sortInitials);
                        if (!matched) {
                            matched = addWordMatch(contactId, contactName, phoneNumber, sortDigits);
                            if (!matched)
                                matched = addNumberMatch(contactId, contactName, phoneNumber);
                        }
                    }
            }
            
            try {
              // If the sort throws IllegalArgumentException, it is logged and matches is used as
              // it stands.
              Collections.sort(matches, callLogList.matchComparator);
          } catch (IllegalArgumentException sortError) {
              sortError.printStackTrace();
          }
        } else {
            callLogs.clear();
            int rowCount = cursor.getCount();
            // An empty call log sets the empty view's text to the no-call-log message.
            if (rowCount == 0) {
                callLogList.emptyView.setText("无通话记录");
            } else if (rowCount > 0) {
                // The query orders by date DESC, so the first row seen for a number is its latest
                // call. That row fills the Stats, and later rows for the same number only raise
                // its view count.
                HashMap statsByNumber = new HashMap();
                do {
                    if (!cursor.moveToNext())
                        break;
                    String callNumber = cursor.getString(cursor.getColumnIndex("number"));
                    Stats numberStats = (Stats) statsByNumber.get(callNumber);
                    if (numberStats == null) {
                        numberStats = new Stats();
                        // Stats fields carry call data under other names: startIndex holds _id,
                        // count holds the call type, status holds the duration and timestamp holds
                        // the date.
                        numberStats.setStartIndex(cursor.getInt(cursor.getColumnIndex("_id")));
                        String callerName = cursor.getString(cursor.getColumnIndex("name"));
                        if (TextUtils.isEmpty(callerName)) {
                            // The name lookup by number is made once per distinct number that has
                            // no cached name.
                            callerName = ContactsHelper.getNameByPhone(callLogList.contentResolver, callNumber);
                            Log.d(RecentCallLogList.TAG, (new StringBuilder(
                                    "number = ")).append(callNumber).append(
                                    "; name = ").append(callerName).toString());
                        }
                        numberStats.setName(callerName);
                        numberStats.setLabel(callNumber);
                        numberStats.setCount(cursor.getInt(cursor.getColumnIndex("type")));
                        numberStats.setStatus(cursor.getInt(cursor.getColumnIndex("duration")));
                        numberStats.setTimestamp(cursor.getLong(cursor.getColumnIndex("date")));
                        statsByNumber.put(callNumber, numberStats);
                        // With a type filter, only entries whose getCount() (the latest call's type)
                        // is that type are listed; getView draws type 3 with the missed icon in red.
                        // Other numbers are still counted in statsByNumber but not shown.
                        if (shownTypes != null) {
                            if (shownTypes.contains(Integer.valueOf(numberStats.getCount())))
                                callLogs.add(numberStats);
                        } else {
                            callLogs.add(numberStats);
                        }
                    }
                    // Example: three rows for one number, newest first, of types missed, incoming
                    // and outgoing give one Stats with getCount 3 and getViewCount 3, drawn in red
                    // with "(3)".
                    numberStats.incrementViewCount();
                } while (true);
            }
        }
        Log.d(RecentCallLogList.TAG, (new StringBuilder("changeCursor:，用时："))
                .append(System.currentTimeMillis() - changeStart).toString());
        // CursorAdapter closes the previous cursor here and notifies the list, which then calls
        // getCount again.
        super.changeCursor(cursor);
    }

    /**
     * Besides counting, this sets the title label and showingNewNumberOptions. When a search has
     * zero matches, it reports newNumMenuInfo.length option rows instead.
     */
    public final int getCount() {
        if (callLogList.isSearching) {
            int itemCount = matches.size();
            if (itemCount == 0) {
                callLogList.titleLabel.setText("新号码");
                showingNewNumberOptions = true;
                itemCount = callLogList.newNumMenuInfo.length;
            } else {
                callLogList.titleLabel.setText("搜索结果");
                showingNewNumberOptions = false;
            }
            return itemCount;
        } else {
            return callLogs.size();
        }
    }

    public final Object getItem(int rowPosition) {
        if (!callLogList.isSearching)
            return callLogs.get(rowPosition);
        if (!showingNewNumberOptions)
            return matches.get(rowPosition);
        // Positions outside newNumMenuInfo give an empty string rather than throwing.
        if (rowPosition >= 0 && rowPosition < callLogList.newNumMenuInfo.length) {
            String optionLabel = callLogList.newNumMenuInfo[rowPosition];
            return optionLabel;
        } else {
            return "";
        }
    }

    public final long getItemId(int rowPosition) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0L;
    }

    public final int getItemViewType(int rowPosition) {
        // 0 is a call-log row, 1 a search hit and 2 a new-number option; each value is below the 3
        // that getViewTypeCount returns.
        if (!callLogList.isSearching)
            return 0;
        return !showingNewNumberOptions ? 1 : 2;
    }

    public final View getView(int rowPosition, View view, ViewGroup parent) {
        View rowView;
        // A new row is inflated on every call. The recycled view is returned only when inflation
        // fails.
        int viewType = getItemViewType(rowPosition);
        if (viewType == 0) {
            try {
                rowView = callLogList.getLayoutInflater().inflate(
                        R.layout.recentcalllog_list_item, null);
                ViewHolder3 createdHolder = new ViewHolder3(this, (byte) 0);
                createdHolder.typeIcon = (ImageView) rowView
                        .findViewById(R.id.type);
                createdHolder.nameView = (TextView) rowView
                        .findViewById(R.id.name);
                createdHolder.countView = (TextView) rowView
                        .findViewById(R.id.count);
                createdHolder.numberView = (TextView) rowView
                        .findViewById(R.id.number);
                createdHolder.dateView = (TextView) rowView
                        .findViewById(R.id.date);
                createdHolder.goIcon = (ImageView) rowView.findViewById(R.id.go);
                rowView.setTag(createdHolder);
            } catch (Exception exception) {
                exception.printStackTrace();
                return view;
            }
            try {
                ViewHolder3 holder = (ViewHolder3) rowView.getTag();
                Stats numberStats = (Stats) callLogs.get(rowPosition);
                holder.dateView.setText(TimeUtils.formatDate(callLogList, numberStats.getTimestamp()));
                // A missing name is replaced by the number inside the Stats itself, so the
                // replacement persists.
                if (numberStats.getName() == null)
                    numberStats.setName(numberStats.getLabel());
                ImageView callTypeIcon = holder.typeIcon;
                // getCount holds the call type: 1, 2 and 3 are the CallLog.Calls incoming,
                // outgoing and missed types. Other types keep the icon the layout supplies.
                switch (numberStats.getCount()) {
                    case 1:
                        callTypeIcon.setImageDrawable(incomingIcon);
                        break;

                    case 2:
                        callTypeIcon.setImageDrawable(outgoingIcon);
                        break;

                    case 3:
                        callTypeIcon.setImageDrawable(missedIcon);
                        break;

                    default:
                        break;
                }
                // Missed calls show name, number and count in red; all other calls show them in
                // black.
                if (3 == numberStats.getCount()) {
                    holder.nameView.setTextColor(callLogList.getResources().getColor(
                            R.color.red1));
                    holder.numberView.setTextColor(callLogList.getResources()
                            .getColor(R.color.red1));
                    holder.countView.setTextColor(callLogList.getResources()
                            .getColor(R.color.red1));
                } else {
                    holder.nameView.setTextColor(callLogList.getResources()
                            .getColor(android.R.color.black));
                    holder.numberView.setTextColor(callLogList.getResources()
                            .getColor(android.R.color.black));
                    holder.countView.setTextColor(callLogList.getResources()
                            .getColor(android.R.color.black));
                }
                holder.countView.setText((new StringBuilder("(")).append(
                        numberStats.getViewCount()).append(")").toString());
                holder.nameView.setText(numberStats.getName());
                holder.numberView.setText(numberStats.getLabel());
                // The detail icon gets a listener bound to this row's position.
                holder.goIcon.setOnClickListener(new CallLogDetailClickListener(
                        this, rowPosition));
            } catch (Exception exception) {
                // Errors while filling the row are logged, and the partly filled row is still
                // returned.
                exception.printStackTrace();
            }
            return rowView;
        } else if (viewType == 1) {
            try {
                rowView = callLogList.getLayoutInflater().inflate(
                        R.layout.recentcalllog_search_item, null);
                ViewHolder3 createdHolder = new ViewHolder3(this, (byte) 0);
                createdHolder.typeIcon = (ImageView) rowView
                        .findViewById(R.id.calllog_icon);
                createdHolder.nameView = (TextView) rowView
                        .findViewById(R.id.name);
                createdHolder.numberView = (TextView) rowView
                        .findViewById(R.id.number);
                createdHolder.goIcon = (ImageView) rowView.findViewById(R.id.go);
                rowView.setTag(createdHolder);
            } catch (Exception exception1) {
                exception1.printStackTrace();
                return view;
            }
            try {
                rowView.setBackgroundResource(R.color.white);
                ViewHolder3 holder = (ViewHolder3) rowView.getTag();
                holder.typeIcon.setVisibility(View.GONE);
                holder.numberView.setVisibility(View.VISIBLE);
                holder.goIcon.setVisibility(View.VISIBLE);
                ContactMatch contactMatch = (ContactMatch) matches.get(rowPosition);
                CharSequence highlightedText;
                // The span covers matchStart to matchEnd of the name for name hits and of the
                // number for number hits, and 33 is SPAN_EXCLUSIVE_EXCLUSIVE. For word hits the
                // range counts words but is applied to the name's characters. A range past the end
                // of the text makes setSpan throw, which the catch below logs.
                if (contactMatch.matchedByName)
                    highlightedText = contactMatch.displayName;
                else
                    highlightedText = contactMatch.number;
                SpannableStringBuilder spannable = new SpannableStringBuilder(highlightedText);
                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
                        highlightColor);
                spannable.setSpan(highlightSpan, contactMatch.matchStart,
                        contactMatch.matchEnd, 33);
                if (contactMatch.matchedByName) {
                    holder.nameView.setText(spannable);
                    holder.numberView.setText(contactMatch.number);
                } else {
                    holder.nameView.setText(contactMatch.displayName);
                    holder.numberView.setText(spannable);
                }
                holder.goIcon
                        .setOnClickListener(new ContactDetailClickListener(this, rowPosition));
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
            return rowView;
        } else if (viewType == 2) {
            try {
                View optionRow = callLogList.getLayoutInflater().inflate(
                        R.layout.recentcalllog_search_no_result_item, null);
                ImageView iconView = (ImageView) optionRow
                        .findViewById(R.id.op_icon);
                TextView nameView = (TextView) optionRow
                        .findViewById(R.id.op_name);
                String optionLabel = callLogList.newNumMenuInfo[rowPosition];
                // Only the first three positions get an icon.
                if (rowPosition == 0)
                    iconView.setImageResource(R.drawable.calllog_menu_1);
                else if (rowPosition == 1)
                    iconView.setImageResource(R.drawable.calllog_menu_2);
                else if (rowPosition == 2)
                    iconView.setImageResource(R.drawable.calllog_menu_3);
                                                    
                nameView.setText(optionLabel);
                return optionRow;
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
        }
        // Reached when building an option row fails.
        return view;
    }

    public final int getViewTypeCount() {
        return 3;
    }

    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    /**
     * 数据变化时按当前输入重新过滤
     */
    protected final void onContentChanged() {
        // Replaces CursorAdapter's requery: any change to the observed data re-runs the filter
        // with the dialer's current digits, so the list keeps its current mode.
        String currentDigits = callLogList.dialerPopup.getDigits();
        getFilter().filter(currentDigits);
    }

    /**
     * Runs on the filter's worker thread. queryContacts records there whether the cursor is a
     * search, and changeCursor applies it to isSearching on the UI thread.
     */
    public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        this.filterStartTime = System.currentTimeMillis();
        String filterText = constraint.toString();
        return queryContacts(filterText);
    }

    /**
     * Returns two strings: the keypad digit of each word's first letter, and each word's full
     * digit string, both space-separated with a trailing space. Empty words and words containing
     * Chinese are skipped; for example, sort_key "zhang 张 san 三" keeps only "zhang" and "san". A
     * null sortKey leaves both entries null.
     */
    private String[] splitToInitials(String sortKey) {
        String digitStrings[] = new String[2];
        if (sortKey != null) {
            String words[] = sortKey.replaceAll("   ", "").split(" ");
            StringBuilder initialsBuilder = new StringBuilder();
            StringBuilder digitsBuilder = new StringBuilder();
            String wordArray[] = words;
            int wordCount = wordArray.length;
            for (int j = 0; j < wordCount; j++) {
                String word = wordArray[j];
                if (!TextUtils.isEmpty(word) && !StringUtils.containsChinese(word)) {
                    String initialDigit = String.valueOf(PinyinHelper.getDigit(word.charAt(0)));
                    initialsBuilder.append((new StringBuilder(initialDigit)).append(" ")
                            .toString());
                    String wordDigits = String.valueOf(PinyinHelper.getDigits(word));
                    digitsBuilder.append((new StringBuilder(wordDigits)).append(" ")
                            .toString());
                }
            }

            digitStrings[0] = initialsBuilder.toString();
            digitStrings[1] = digitsBuilder.toString();
        }
        return digitStrings;
    }

    private Cursor queryContacts(String filterText) {
        Cursor cursor;
        Log.d(RecentCallLogList.TAG, (new StringBuilder("doFilter filter:")).append(filterText)
                .toString());
        // Any non-empty text starts a contact search; empty text lists the whole call log, newest
        // first.
        if (!TextUtils.isEmpty(filterText)) {
            pendingSearching = true;
            String whereClause = buildWhereClause(filterText);
            // If the provider rejects CONTACT_PROJECTION_FULL with IllegalArgumentException,
            // enabled is cleared, which makes changeCursor skip the dialer_number_* columns, and
            // the query is repeated with CONTACT_PROJECTION.
            try {
                long queryStart = System.currentTimeMillis();
                cursor = callLogList.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        RecentCallLogList.CONTACT_PROJECTION_FULL, whereClause, null, "sort_key");
                Log.e(RecentCallLogList.TAG, "doFilter query，用时："
                        + (System.currentTimeMillis() - queryStart)
                        + " count:"
                        + (cursor == null ? "null" : String.valueOf(cursor.getCount())));
            } catch (IllegalArgumentException queryError) {
                callLogList.enabled = false;
                cursor = callLogList.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        RecentCallLogList.CONTACT_PROJECTION, whereClause, null, "sort_key");
            }
        } else {
            pendingSearching = false;
            cursor = callLogList.contentResolver.query(CallLog.Calls.CONTENT_URI,
                    RecentCallLogList.CALL_LOG_PROJECTION, null, null, "date DESC");
        }
        return cursor;
    }

    /**
     * Builds an OR of SQLite GLOB conditions. The first requires the display name to contain the
     * text. The second requires sort_key to hold, in order, one letter from each digit's letter
     * set. The third requires the dash-free number to contain the text. Example for "64":
     * display_name glob '*64*' or sort_key glob '*[..]*[..]*' or replace(data1,'-','') glob
     * '*64*', where each [..] holds PinyinHelper.getLetters for that digit.
     */
    private String buildWhereClause(String filterText) {
        String whereClause;
        if (TextUtils.isEmpty(filterText)) {
            whereClause = null;
        } else {
            StringBuilder whereBuilder = new StringBuilder();
            int inputLength = filterText.length();
            // 单引号转义，避免破坏SQL字面量
            String escaped = filterText.replace("'", "''");
            whereBuilder.append((new StringBuilder(
                    "display_name glob '*")).append(escaped).append("*' or ")
                    .toString());
            // Text starting with 1 or 0 is matched only against names and numbers, in line with
            // changeCursor, which tries just the number for such keywords.
            if (!filterText.startsWith("1") && !filterText.startsWith("0")) {
                whereBuilder.append("sort_key glob '*");
                for (int j = 0; j < inputLength; j++) {
                    whereBuilder.append("[");
                    whereBuilder.append(PinyinHelper.getLetters(filterText.charAt(j)));
                    whereBuilder.append("]*");
                }

                whereBuilder.append("' or ");
            }
            whereBuilder.append((new StringBuilder(
                    "replace(data1,'-','') glob '*")).append(escaped).append("*'")
                    .toString());
            Log.d(RecentCallLogList.TAG, (new StringBuilder("getWhere where:"))
                    .append(whereBuilder.toString()).toString());
            whereClause = whereBuilder.toString();
        }
        return whereClause;
    }
}

/*
 * Feeds the dialer list from two sources and builds its rows from in-memory lists rather than from
 * the cursor. Each filter pass runs queryForFilter on a background thread. That query reads
 * contact phone data for a non-empty filter and the call log otherwise, and it records the mode in
 * pendingModes against the returned cursor. changeCursor then runs on the UI thread and applies
 * that mode to dialer.contactMode. It either matches each contact row against the dial-pad digits
 * into searchResults, or collapses the call log to one Stats per number in callLogs. getCount,
 * getItem, getItemViewType and getView read those lists, falling back to dialer.newNumMenuItems
 * when a search finds nothing.
 */
package cn.com.evberia.yunque.ui.dialer;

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
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Adapter for the dialer list. It has two modes, chosen by dialer.contactMode: the call log
 * grouped by number, or contact search results built from a phone-data cursor. getView builds
 * every row, so bindView and newView are never used.
 */
final class DialerCursorAdapter extends CursorAdapter {

	/**
	 * One Stats per distinct number, taken from that number's first row in the cursor; with
	 * queryForFilter's date DESC order that row is its newest call.
	 */
	private final List<Stats> callLogs;
	/**
	 * Rebuilt on every changeCursor pass in search mode, then sorted by dialer.contactMenuHandler.
	 */
	private final List<SearchMatch> searchResults;
	private Drawable incomingIcon;
	private Drawable outgoingIcon;
	private Drawable missedIcon;
	private int highlightColor;
	private String keyword;
	/**
	 * Maps each cursor returned by queryForFilter to whether it came from the contact search. It
	 * is written on the filter's background thread and read on the UI thread, hence the
	 * synchronized wrapper, and weak keys let cursors that never reach changeCursor be collected.
	 */
	private final Map<Cursor, Boolean> pendingModes = Collections
			.synchronizedMap(new WeakHashMap<Cursor, Boolean>());
	final Dialer dialer;
	/**
	 * Set by getCount and read by getItem and getItemViewType, so getCount must have run for the
	 * current data before either of them is called.
	 */
	boolean showingNoResult;// 正在显示没有结果

	public DialerCursorAdapter(Dialer dialer, Context context) {
		// Starts with no cursor and empty lists; changeCursor fills them.
		super(context, null, false);
		this.dialer = dialer;
		callLogs = new ArrayList<Stats>();
		searchResults = new ArrayList<SearchMatch>();
		incomingIcon = this.dialer.getResources().getDrawable(
				R.drawable.ic_calllog_incomming);
		outgoingIcon = this.dialer.getResources().getDrawable(
				R.drawable.ic_calllog_outgoing);
		missedIcon = this.dialer.getResources().getDrawable(
				R.drawable.ic_calllog_missed);

		highlightColor = this.dialer.getResources().getColor(
				R.color.calllog_contact_search);
	}

	/**
	 * 号码包含关键字时加入结果，高亮号码
	 */
	private boolean addNameMatch(int raw_contact_id, String displayName,
			String number) {
		// Despite the flag's name, the match is stored with isNameMatch false, so getView
		// highlights the phone. matchStart and matchEnd are character offsets in the dash-free
		// number: number 13800001234 with keyword 0001 gives indexOf 4 and a span of 4 to 8.
		boolean isNameMatch = false;
		int matchIndex = number.indexOf(keyword);
		if (matchIndex != -1) {
			isNameMatch = true;

			SearchMatch new_var = new SearchMatch(dialer);
			new_var.rawId = raw_contact_id;
			new_var.name = displayName;
			new_var.phone = number;
			new_var.isNameMatch = false;
			new_var.matchStart = matchIndex;
			new_var.matchEnd = matchIndex + keyword.length();
			searchResults.add(new_var);
		}
		return isNameMatch;
	}

	private boolean addNumberMatch(int raw_contact_id, String displayName,
			String number, String number_header) {
		boolean matched = false;
		// Removing spaces turns the header, one initial digit per word, into a plain digit string,
		// so index i is word i. That lines up with name character i when each character is one
		// word: header "7 8 " with keyword 78 gives a span of 0 to 2.
		String tmpNumber = number_header.replaceAll(" ", "");
		int matchIndex = tmpNumber.indexOf(keyword);
		if (matchIndex != -1) {
			matched = true;
			SearchMatch new_var = new SearchMatch(dialer);
			new_var.rawId = raw_contact_id;
			new_var.name = displayName;
			new_var.phone = number;
			new_var.isNameMatch = true;
			new_var.matchStart = matchIndex;
			new_var.matchEnd = matchIndex + keyword.length();
			searchResults.add(new_var);
		}
		return matched;
	}

	/**
	 * Returns {initials, full}. For each non-empty, non-ignorable word of sort_key it adds the
	 * PinyinHelper digit of the word's first character and the PinyinHelper digits of the whole
	 * word, each followed by a space. A null sort_key gives an array holding two nulls.
	 */
	private String[] splitInitials(String sort_key) {
		String[] result = new String[2];
		if (sort_key != null) {
			sort_key = sort_key.replaceAll("   ", "");
			String[] words = sort_key.split(" ");
			StringBuilder sb_sort_key_firstchar = new StringBuilder();
			StringBuilder sb_sort_key = new StringBuilder();
			// 拼成sortkey 数组
			for (String temp : words) {

				if (!TextUtils.isEmpty(temp) && !StringUtils.isIgnorable(temp)) {
					sb_sort_key_firstchar.append(String.valueOf(
							PinyinHelper.getDigit(temp.charAt(0))).concat(" "));
					sb_sort_key.append(String.valueOf(
							PinyinHelper.getDigits(temp)).concat(" "));
				}
			}

			result[0] = sb_sort_key_firstchar.toString();
			result[1] = sb_sort_key.toString();
		}

		return result;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public final void changeCursor(Cursor cursor) {

		long start = System.currentTimeMillis();
		// A cursor produced by queryForFilter carries its mode here; any other cursor leaves
		// dialer.contactMode unchanged.
		Boolean mode = pendingModes.remove(cursor);
		if (mode != null) {
			dialer.contactMode = mode;
		}

		if (dialer.contactMode) {
			searchResults.clear();
			// The keyword is the dial pad's text at bind time, read on the UI thread, and every
			// match helper below compares against this field.
			keyword = dialer.dialPad.getDigits();

			Log.d(Dialer.logTag, "changeCursor keyWord:" + keyword
					+ " count:" + cursor.getCount());
			
			// A bare "1" binds the cursor with an empty list and skips matching.
			if ("1".equals(keyword)) {
				super.changeCursor(cursor);
				return;
			}

			// Each cursor row adds at most one SearchMatch, because every branch below either
			// continues after its first hit or ends with a single addNameMatch call.
			while (cursor.moveToNext()) {
				int raw_contact_id = cursor.getInt(cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
				// Whitespace is stripped from the name before matching, so match offsets index the
				// same collapsed name that getView highlights.
				String displayName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				// 去除字符串中的所有空格
				displayName = displayName.replaceAll("\\s+", "");
				String number = cursor.getString(cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// 去除 -
				number = number.replaceAll("-", "");
				String sort_key = cursor.getString(cursor
						.getColumnIndex("sort_key"));
				// 清洗字符串，去除所有字符，保留 字母和空格
				sort_key = sort_key.replaceAll("[^a-z A-Z]", "");

				// 判断是否姓名匹配
				int matchIndex = displayName.indexOf(keyword);
				// A name that contains the digits takes priority over every other rule.
				if (matchIndex != -1) {
					SearchMatch nameMatch = new SearchMatch(dialer);
					nameMatch.rawId = raw_contact_id;
					nameMatch.name = displayName;
					nameMatch.phone = number;
					nameMatch.isNameMatch = true;
					nameMatch.matchStart = matchIndex;
					nameMatch.matchEnd = matchIndex + keyword.length();
					searchResults.add(nameMatch);
					continue;
				}
				// Keywords starting with 1 or 0 are treated as phone numbers only. This matches
				// buildWhereClause, which also leaves out the sort_key clause for them.
				if (!keyword.startsWith("1")
						&& !keyword.startsWith("0")) {

					// dialer_number_full and dialer_number_header come from
					// Dialer.contactProjectionFull; queryForFilter calls dialer.disableLoading
					// when the query with that projection throws.
					if (dialer.loadingEnabled) {

						String cu_number_full = cursor
								.getString(cursor
										.getColumnIndex("dialer_number_full"));
						String cu_number_header = cursor
								.getString(cursor
										.getColumnIndex("dialer_number_header"));

						// If either column is null, the row falls through to the sort_key path
						// below instead.
						if (cu_number_header != null && cu_number_full != null) {
							if (addNumberMatch(raw_contact_id, displayName,
									number, cu_number_header)) {
								continue;
							}
							// 姓名前字母匹配
							if (addWordPrefixMatch(raw_contact_id,
									displayName, number, cu_number_full)) {
								continue;
							}
							addNameMatch(raw_contact_id, displayName, number);
							continue;
						}

					}

					// Without the stored columns, the same digit strings are built here from
					// sort_key. They are tried in the same order as above: initials, then word
					// prefixes, then a number substring.
					String[] sort_keys = splitInitials(cursor
							.getString(cursor
									.getColumnIndex("sort_key")));
					String sort_key_initials = sort_keys[0];
					String sort_key_full = sort_keys[1];
					if (!addNumberMatch(raw_contact_id, displayName, number,
							sort_key_initials)) {
						if (!addWordPrefixMatch(raw_contact_id, displayName,
								number, sort_key_full)) {
							addNameMatch(raw_contact_id, displayName, number);
						}
					}
					continue;
				}
				// 直接按号码规则匹配
				addNameMatch(raw_contact_id, displayName, number);
			}
			try {
				// Collections.sort throws IllegalArgumentException when it detects an inconsistent
				// comparator; the failure is only logged and the cursor is still bound below.
				Collections.sort(searchResults, dialer.contactMenuHandler);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		} else {// 通话记录列表
			callLogs.clear();
			// An empty call log only sets the empty-view text, and callLogs stays empty.
			if (cursor.getCount() == 0) {
				dialer.emptyView.setText("无通话记录");
			} else {
				// Keyed by number: the first row seen for a number creates its Stats, and later
				// rows only raise its count.
				Map<String, Stats> callCount = new HashMap<String, Stats>();

				while (cursor.moveToNext()) {// 所有的通话记录
					String _number = cursor.getString(cursor
							.getColumnIndex(CallLog.Calls.NUMBER));

					Stats lastCall = callCount.get(_number);
					// 一个号码只取最近一条
					if (lastCall == null) {

						lastCall = new Stats();
						lastCall.setStartIndex(cursor.getInt(cursor
								.getColumnIndex(CallLog.Calls._ID)));
						String name = cursor.getString(cursor
								.getColumnIndex(CallLog.Calls.CACHED_NAME));
						// 没姓名就根据号码查找

						if (TextUtils.isEmpty(name)) {
							name = ContactsHelper.getNameByPhone(dialer.contentResolver, _number);
							Log.d(Dialer.logTag, "number = " + _number + "; name = "
									+ name);
						}

						lastCall.setName(name);
						lastCall.setLabel(_number);
						// count holds the call TYPE and status holds the DURATION. getView maps
						// TYPE 1, 2 and 3 to the incoming, outgoing and missed icons, and the
						// filter below compares count with MISSED_TYPE.
						lastCall.setCount(cursor.getInt(cursor
								.getColumnIndex(CallLog.Calls.TYPE)));
						lastCall.setStatus(cursor.getInt(cursor
								.getColumnIndex(CallLog.Calls.DURATION)));
						lastCall.setTimestamp(cursor.getLong(cursor
								.getColumnIndex(CallLog.Calls.DATE)));

						// 通话次数
						callCount.put(_number, lastCall);
						// 过滤掉非 未接来电
						if (!dialer.showingAll) {
							if (lastCall.getCount() == CallLog.Calls.MISSED_TYPE) {
								callLogs.add(lastCall);
							}
						} else {
							callLogs.add(lastCall);
						}
					}
					// 次数++
					lastCall.incrementViewCount();
				}
			}
		}
		Log.i(Dialer.logTag, "changeCursor:，用时：" + (System.currentTimeMillis() - start));
		// The lists are rebuilt before the base call. That call swaps in the cursor, closes the
		// old one and notifies the list, so getCount already sees the new data.
		super.changeCursor(cursor);
	}

	/**
	 * 文本按单词匹配，并且匹配单词前缀
	 */
	private boolean addWordPrefixMatch(int raw_contact_id, String displayName,
			String number, String sort_key_full) {
		// Matches against sort_key_full word by word, so matchStart and matchEnd are word indices,
		// not character offsets. Example: words 94264 and 426 with keyword 942644. Word 0
		// qualifies, so startIndex is 0 and the run is 94264. Word 1 does not qualify but is
		// appended, giving 94264426, which starts with the keyword, so endIndex is 2 and the span
		// is 0 to 2.
		boolean matched = false;

		List<String> sort_key_split_chars = Arrays.asList(sort_key_full
				.replaceAll("   ", "").split(" "));
		String sort_key_tmp = "";
		int startIndex = -1;
		int endIndex = -1;
		boolean matchItemArray = false;

		int length = sort_key_split_chars.size();
		for (int i = 0; i < length; i++) {
			String temp_sort_key = sort_key_split_chars.get(i);
			// A word qualifies if it is a prefix of the keyword or the keyword is a prefix of it.
			// startIndex moves to the latest qualifying word. Appending restarts there when the
			// run so far no longer fits the keyword.
			if (temp_sort_key.startsWith(keyword)
					|| keyword.startsWith(temp_sort_key)) {
				String joined = sort_key_tmp.concat(temp_sort_key);
				if (!joined.startsWith(keyword) && !keyword.startsWith(joined)) {
					sort_key_tmp = "";
				}
				matchItemArray = true;
				startIndex = i;
			}

			if (matchItemArray) {
				sort_key_tmp = sort_key_tmp.concat(temp_sort_key);
			}

			// Stops at the first word that completes the keyword; if no run completes it, endIndex
			// stays -1 and nothing is added.
			if (sort_key_tmp.startsWith(keyword)) {
				endIndex = i + 1;
				break;
			}

		}

		if (endIndex != -1) {
			matched = true;
			SearchMatch searchMatch = new SearchMatch(dialer);
			searchMatch.rawId = raw_contact_id;
			searchMatch.name = displayName;
			searchMatch.phone = number;
			searchMatch.isNameMatch = true;
			searchMatch.matchStart = startIndex;
			searchMatch.matchEnd = endIndex;
			searchResults.add(searchMatch);
		}

		return matched;
	}

	@Override
	public final int getCount() {
		// In contact mode this also sets the action bar label and showingNoResult. With no results
		// it returns one row per dialer.newNumMenuItems entry.
		int size = 0;
		if (dialer.contactMode) {
			size = searchResults.size();
			if (size == 0) {
				dialer.actionBarLabel
						.setText("新号码");
				showingNoResult = true;
				size = dialer.newNumMenuItems.length;
			} else {
				dialer.actionBarLabel
						.setText("搜索结果");
				showingNoResult = false;
			}
		} else {
			size = callLogs.size();
		}
		return size;
	}

	@Override
	public final Object getItem(int position) {
		if (!dialer.contactMode) {

			return callLogs.get(position);

		}
		if (!showingNoResult) {
			return searchResults.get(position);
		}
		// A menu position out of range yields an empty string instead of throwing.
		if (position < 0 || position >= dialer.newNumMenuItems.length) {
			return "";
		}
		return dialer.newNumMenuItems[position];
	}

	@Override
	public final long getItemId(int i) {
		return 0L;
	}

	@Override
	public final int getItemViewType(int i) {
		// The three values match getViewTypeCount and select the branch in getView.
		if (!dialer.contactMode) {
			// 通话记录
			return 0;
		}
		if (!showingNoResult) {
			// 搜索到联系人
			return 1;
		}
		// 未搜索到联系人
		return 2;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// convertView is never reused: each branch inflates a fresh row, and if inflation throws,
		// the passed convertView is returned as is.
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
			// 通话记录
			View callLogView;
			try {
				callLogView = dialer.getLayoutInflater().inflate(R.layout.recentcalllog_list_item, null);

				ViewHolder callLogViewHolder = new ViewHolder(this);
				callLogViewHolder.icon = (ImageView) callLogView
						.findViewById(R.id.type);
				callLogViewHolder.name = (TextView) callLogView
						.findViewById(R.id.name);
				callLogViewHolder.count = (TextView) callLogView
						.findViewById(R.id.count);
				callLogViewHolder.number = (TextView) callLogView
						.findViewById(R.id.number);
				callLogViewHolder.date = (TextView) callLogView
						.findViewById(R.id.date);
				callLogViewHolder.goButton = (ImageView) callLogView
						.findViewById(R.id.go);

				callLogView.setTag(callLogViewHolder);
			} catch (Exception e) {
				e.printStackTrace();
				return convertView;
			}
			convertView = callLogView;
			try {
				ViewHolder callLogViewHolder = (ViewHolder) convertView
						.getTag();
				final Stats data = callLogs.get(position);

				callLogViewHolder.date.setText(
						TimeUtils.formatDate(dialer, data.getTimestamp()));

				ImageView callLogImageView = callLogViewHolder.icon;

				// 1, 2 and 3 are CallLog.Calls INCOMING_TYPE, OUTGOING_TYPE and MISSED_TYPE; any
				// other type leaves the layout's default icon.
				switch (data.getCount()) {
				case 1:
					callLogImageView.setImageDrawable(incomingIcon);
					break;
				case 2:
					callLogImageView.setImageDrawable(outgoingIcon);
					break;
				case 3:
					callLogImageView.setImageDrawable(missedIcon);
					break;
				}
				callLogViewHolder.count.setText("(" + data.getViewCount() + ")");

				// A number with no name shows the number as its name, and this also writes the
				// number back into the Stats.
				if (data.getName() == null) {
					data.setName(data.getLabel());
				}

				callLogViewHolder.name.setText(data.getName());
				callLogViewHolder.number.setText(data.getLabel());

				// The listener keeps only the position and reads the item again when clicked.
				callLogViewHolder.goButton
						.setOnClickListener(new CallLogClickListener(this, position));

			} catch (Exception e) {

				e.printStackTrace();
			}
			break;

		case 1:
			// 搜索到的联系人
			View searchView;
			try {
				searchView = dialer.getLayoutInflater().inflate(R.layout.recentcalllog_search_item, null);

				ViewHolder searchResultViewHolder = new ViewHolder(this);
				searchResultViewHolder.icon = (ImageView) searchView
						.findViewById(R.id.calllog_icon);
				searchResultViewHolder.name = (TextView) searchView
						.findViewById(R.id.name);
				searchResultViewHolder.number = (TextView) searchView
						.findViewById(R.id.number);
				searchResultViewHolder.goButton = (ImageView) searchView
						.findViewById(R.id.go);

				searchView.setTag(searchResultViewHolder);
			} catch (Exception e) {
				e.printStackTrace();
				return convertView;
			}
			convertView = searchView;
			try {
				convertView
						.setBackgroundResource(R.color.white);

				ViewHolder searchResultViewHolder = (ViewHolder) convertView
						.getTag();

				searchResultViewHolder.icon.setVisibility(View.GONE);
				searchResultViewHolder.number.setVisibility(View.VISIBLE);
				searchResultViewHolder.goButton.setVisibility(View.VISIBLE);

				SearchMatch searchMatch = searchResults.get(position);
				CharSequence data = null;
				// Name matches highlight the name and show the plain phone; number matches do the
				// reverse.
				if (searchMatch.isNameMatch) {
					data = searchMatch.name;
				} else {
					data = searchMatch.phone;
				}
				SpannableStringBuilder viewText = new SpannableStringBuilder(data);
				// 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span must fit inside the chosen
				// text or setSpan throws, which the catch below logs. For example, a word-prefix
				// span of 0 to 2 on a two-character name colours both characters.
				viewText.setSpan(new ForegroundColorSpan(highlightColor),
						searchMatch.matchStart, searchMatch.matchEnd,
						0x21);

				if (searchMatch.isNameMatch) {
					searchResultViewHolder.name.setText(viewText);
					searchResultViewHolder.number.setText(searchMatch.phone);
				} else {
					searchResultViewHolder.name.setText(searchMatch.name);
					searchResultViewHolder.number.setText(viewText);
				}

				searchResultViewHolder.goButton
						.setOnClickListener(new ContactClickListener(this, position));

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 2:
			// 查无此人
			try {
				View noResultView = dialer.getLayoutInflater().inflate(
						R.layout.recentcalllog_search_no_result_item, null);

				ImageView imgView_icon = (ImageView) noResultView
						.findViewById(R.id.op_icon);
				TextView textView_name = (TextView) noResultView
						.findViewById(R.id.op_name);

				// Only the first three positions get an icon; any later entries show text only.
				String opName = dialer.newNumMenuItems[position];

				if (position == 0) {
					imgView_icon.setImageResource(R.drawable.calllog_menu_1);
				} else if (position == 1) {
					imgView_icon.setImageResource(R.drawable.calllog_menu_2);
				} else if (position == 2) {
					imgView_icon.setImageResource(R.drawable.calllog_menu_3);
				}

				textView_name.setText(opName);
				convertView = noResultView;

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
		return convertView;
	}

	@Override
	public final int getViewTypeCount() {
		return 3;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	protected final void onContentChanged() {
		// Called when the bound cursor's content changes. Instead of requerying, it runs the
		// filter again with the current dial-pad digits, so the lists are rebuilt through
		// queryForFilter and changeCursor.
		String keyword = dialer.dialPad.getDigits();
		getFilter().filter(keyword);
	}

	@Override
	public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		return queryForFilter(constraint.toString());
	}

	/**
	 * Also records the mode for the returned cursor, which changeCursor applies to
	 * dialer.contactMode on the UI thread. An empty filter lists the call log, newest first.
	 */
	private Cursor queryForFilter(String filter) {
		Log.d(Dialer.logTag, "doFilter filter:" + filter);

		String where = null;
		Cursor cursor = null;
		boolean mode;
		// A non-empty filter searches contact phone rows ordered by sort_key; an empty one lists
		// the call log.
		if (!TextUtils.isEmpty(filter)) {
			mode = true;
			where = buildWhereClause(filter);
			try {
				long start = System.currentTimeMillis();
				cursor = dialer.contentResolver
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								Dialer.contactProjectionFull,
								where,
								null,
								"sort_key");
				Log.e(Dialer.logTag, "doFilter query，用时：" + (System.currentTimeMillis() - start) + " count:" + (cursor != null ? String.valueOf(cursor.getCount()) : "null"));
			} catch (IllegalArgumentException e) {
				// 使用备用的查询列重新查询
				dialer.disableLoading();

				cursor = dialer.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								Dialer.contactProjection, where, null,
								"sort_key");
			}
		} else {
			mode = false;
			cursor = this.dialer.contentResolver.query(CallLog.Calls.CONTENT_URI, Dialer.callLogProjection,
					null, null, "date DESC");
		}

		// The mode is stored against the exact cursor object, so changeCursor can tell which kind
		// of query produced it even when filter passes overlap.
		pendingModes.put(cursor, mode);
		return cursor;
	}

	/**
	 * 构建联系人搜索的查询条件
	 */
	private String buildWhereClause(String filter) {
		// Builds an OR of globs: display_name containing the filter, sort_key matching one letter
		// class per digit, and the dash-free data1 containing the filter. Example: filter 23 gives
		// display_name glob '*23*' or sort_key glob '*[..]*[..]*' or replace(data1,'-','') glob
		// '*23*', with each class taken from PinyinHelper.getLetters. An empty filter returns
		// null.
		StringBuilder sb = null;
		if (!TextUtils.isEmpty(filter)) {
			sb = new StringBuilder();

			int len = filter.length();
			// Single quotes are doubled because the filter is pasted into SQL string literals.
			String escapedFilter = filter.replace("'", "''");

			sb.append("display_name glob '*").append(escapedFilter).append("*' or ");

			if (!filter.startsWith("1")
					&& !filter.startsWith("0")) {
				sb.append("sort_key glob '*");
				for (int i = 0; i < len; i++) {
					sb.append("[").append(PinyinHelper.getLetters(filter.charAt(i))).append("]*");
				}
				sb.append("' or ");
			}

			sb.append("replace(data1,'-','') glob '*" + escapedFilter + "*'");
			Log.d(Dialer.logTag, "getWhere where:" + sb.toString());
		}

		return sb != null ? sb.toString() : null;

	}

}

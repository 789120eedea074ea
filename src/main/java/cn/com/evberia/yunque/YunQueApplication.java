/*
 * Holds process-wide state: static account preferences and validation helpers, plus in-memory
 * caches of groups and contacts that the query handlers and loader tasks in this package fill.
 * onCreate must run first, because it assigns the static preferences, computes the account state,
 * registers the contacts observer and starts the services. reloadGroups and reloadContacts reset
 * the caches and start asynchronous queries. The groupLoading and contactLoading flags stop
 * overlapping loads, and setBusy pauses contact reloads during batch work. Group membership lives
 * in each Contact2's extra records, and filterCache memoizes the member list for each group.
 */
package cn.com.evberia.yunque;

import android.app.Application;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.service.ContactListenerService;
import cn.com.evberia.yunque.service.ContactXmlHandler;
import cn.com.evberia.yunque.service.ServiceSynchContract;
import cn.com.evberia.yunque.ui.MainTabActivity;
import cn.com.evberia.yunque.utils.QuerySigner;
import cn.com.evberia.yunque.utils.StringUtils;

import com.unicom.yunque.R;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;

public class YunQueApplication extends Application{

    public static boolean debugEnabled = false;
    public static boolean offlineEnabled = false;

    /**
     * Both are assigned in onCreate; saveAccount, refreshAccountState and syncFromServer read
     * userPreferences, so they need onCreate to have run.
     */
    public static SharedPreferences defaultPreferences;
    public static SharedPreferences userPreferences;

    private final PreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);
    private final ServiceConnection serviceConnection = new EmptyServiceConnection(this);
    /**
     * The Handler binds to the looper of the thread constructing the application, so onChange is
     * delivered on that thread.
     */
    private ContentObserver contactsObserver = new ContactsObserver(this, new Handler());

    /**
     * reloadGroups replaces this with an empty list that GroupQueryHandler fills, or sets to null
     * when no group is visible.
     */
    ArrayList groups;
    ArrayList contacts;
    ArrayList selectedContacts;
    ArrayList recentContacts;
    /**
     * Keyed by each contact's Contacts _id, as filled by ContactLoadTask; contactsByKey is looked
     * up by raw contact id instead.
     */
    SparseArray contactsById;
    SparseArray contactsByKey;
    /**
     * Maps a group id to the list built by getContactsInGroup; an entry is dropped when that
     * group's membership changes, and the whole cache is nulled on reload.
     */
    SparseArray filterCache;
    String groupNames;
    String contactNames;
    String pendingGroupIds;

    String groupIdString;
    ArrayList groupIdList;

    ContentResolver contentResolver;
    private AsyncQueryHandler groupQueryHandler;
    AsyncQueryHandler contactQueryHandler;
    /**
     * Each flag stays true from the start of a reload until its handler finishes, so repeated
     * observer notifications do not start overlapping queries.
     */
    boolean groupLoading = false;
    boolean contactLoading = false;
    /**
     * Set through setContactsPaused or setBusy; while it is true, reloadContacts returns without
     * doing anything.
     */
    private boolean contactsPaused = false;
    long groupLoadStartTime;
    long contactLoadStartTime;
    public boolean groupsLoaded;
    public boolean contactsLoaded;
    private static boolean accountConfigured;

    /**
     * Writes the identifier under one key chosen by its format: a valid username goes to
     * account_username, an email to email, and anything else to account_id. The keys for the other
     * two forms are not cleared, so an earlier value stays. commit writes synchronously.
     */
    public static void saveAccount(final String username, final String userId, final String password)
    {
        final SharedPreferences.Editor preferencesEditor = userPreferences.edit();

        // NOTE 此处存储username时建议存储用户输入的原始数据
        if(StringUtils.isUsername(username))
        {
            preferencesEditor.putString("account_username", username);
        }
        else if(StringUtils.isEmail(username))
        {
            preferencesEditor.putString("email", username);
        }
        else
        {
            preferencesEditor.putString("account_id", username);
        }
        preferencesEditor.putString("yq_id", userId);

        preferencesEditor.putString("account_password", password);
        preferencesEditor.commit();
    }

    /**
     * 取名字的首字母（大写），非英文字母时返回"#"
     */
    public static String getFirstLetter(final String name)
    {
        // Only ASCII letters count: "li" gives "L"; "Émile", "张" and "7x" give "#"; null and ""
        // also give "#".
        String letter = "#";
        if(!TextUtils.isEmpty(name))
        {
            final char first = name.charAt(0);
            if(first >= 'a' && first <= 'z' || first >= 'A' && first <= 'Z')
            {
                letter = String.valueOf(first).toUpperCase();
            }
        }
        return letter;
    }

    public static boolean isValidAccount(String account)
    {
        // && binds tighter than ||, so the third alternative means non-empty and all digits; for
        // example "12345" passes even when it is neither a username nor an email.
        return StringUtils.isUsername(account) || StringUtils.isEmail(account) || !TextUtils.isEmpty(account) && account.matches("\\d+");
    }

    /** 手机号码 */
    public static boolean isValidNumber(String number)
    {
        return StringUtils.isMobileNumber(number);
    }

    public static boolean isValidPassword(String password)
    {
        // Accepts lengths 6 to 16 inclusive; a null or empty password fails.
        return !(TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16);
    }

    public static void refreshAccountState(final String reason)
    {
        final String userId = userPreferences.getString("account_id", "");
        final String yqId = userPreferences.getString("yq_id", "");
        final String username = userPreferences.getString("account_username", "");
        final String email = userPreferences.getString("email", "");
        final String password = userPreferences.getString("account_password", "");

        // Example: password "abc123" with only email stored gives true, while an empty password
        // gives false whatever identifiers are stored.
        YunQueApplication.accountConfigured = !TextUtils.isEmpty(password)
            && (!(TextUtils.isEmpty(userId) && TextUtils.isEmpty(yqId) && TextUtils.isEmpty(username) && TextUtils
                .isEmpty(email)));
        // 在userid，yq_id，username，email中至少一项不为空，且password不为空的情况下，isAccountConfigured = true;
        if(reason != null)
        {
            // A null reason, as passed from onCreate, skips this log, and the password appears
            // only as a mask.
            Log.d("YunQue", "修改" + reason + "之后，mIsAccountConfigured = " + YunQueApplication.accountConfigured + " id = "
                +
                        userId + " username = " + username + " email = " + email + " password = "
                        + (TextUtils.isEmpty(password) ? "" : "******"));
        }

    }

    public static boolean isAccountConfigured()
    {
        return accountConfigured;
    }

    private static boolean sdCardMounted = false;

    public static void setSdCardMounted(boolean sdCardMounted)
    {
        YunQueApplication.sdCardMounted = sdCardMounted;
    }

    public static boolean isSdCardMounted()
    {
        return sdCardMounted;
    }

    /**
     * 判断指定用户输入的code是否为卡码，目前的规则为：以5开头的纯数字
     *
     * @param code 需要判断的code
     * @return 是否卡码
     */
    public static boolean isNumericCode(String code)
    {
        // Example: "5123" gives true, while "15", "5a1" and null give false.
        return !TextUtils.isEmpty(code) && (code.startsWith("5") && code.matches("\\d+"));
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.d("App", "onCreate()");

        this.contentResolver = this.getContentResolver();

        // Recorded once at startup; later changes arrive only through setSdCardMounted.
        YunQueApplication.sdCardMounted = Environment.getExternalStorageState().equals(
            android.os.Environment.MEDIA_MOUNTED);

        YunQueApplication.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        YunQueApplication.userPreferences = this.getSharedPreferences("user_settings", MODE_PRIVATE);
        YunQueApplication.userPreferences.registerOnSharedPreferenceChangeListener(this.preferenceListener);

        // Computes accountConfigured from the stored credentials before any caller can ask for it.
        refreshAccountState(null);

        // 监听联系人变化，并启动联系人监听服务
        this.contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this.contactsObserver);
        // Both services are started explicitly, and the sync service is also bound with
        // BIND_AUTO_CREATE through the do-nothing connection; onTerminate unbinds it.
        startService(new Intent(this, ServiceSynchContract.class));
        startService(new Intent(this, ContactListenerService.class));
        bindService(new Intent(this, ServiceSynchContract.class), this.serviceConnection, BIND_AUTO_CREATE);
    }

    /* 退出终端，杀掉进程时执行 */
    @Override
    public void onTerminate()
    {
        super.onTerminate();

        Log.d("App", "onTerminate()");

        YunQueApplication.userPreferences.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        unbindService(this.serviceConnection);
    }

    /**
     * Both calls only start asynchronous queries, so this returns before any data arrives; each is
     * skipped on its own if it is already loading.
     */
    public final void reloadData()
    {
        Log.d("App", "reflash()");
        reloadGroups();
        reloadContacts();
    }

    public final void reloadGroups()
    {
        if(this.groupLoading)
        {
            return;
        }

        // The flag and timer are set before the query starts; GroupQueryHandler clears the flag
        // and logs the elapsed time.
        this.groupLoading = true;
        this.groupLoadStartTime = System.currentTimeMillis();

        Log.d("App", "reflashGroup()");

        // A fresh list must exist before the query, because GroupQueryHandler appends rows to it
        // without creating one.
        this.groups = new ArrayList();

        this.groupQueryHandler = new GroupQueryHandler(this, this.contentResolver);
        // GroupQueryHandler does not inspect token 0; the selection keeps visible, non-deleted
        // groups that have no system id.
        this.groupQueryHandler.startQuery(0, null, ContactsContract.Groups.CONTENT_URI, new String[] { // Define which columns we want to get
            "_id",
            "title",
            "version"
            }, "deleted = 0 and group_visible = 1 and system_id is null", // Get only
            // visible
            // and non-deleted
            // groups
            null, null);
    }

    public final void reloadContacts()
    {
        if(this.contactLoading || this.contactsPaused)
        {
            return;
        }

        this.contactLoading = true;
        this.contactLoadStartTime = System.currentTimeMillis();

        Log.d("App", "reflashContact()");

        // These are fresh containers for ContactLoadTask to fill; the selection, recent list and
        // group filters are nulled because they refer to the old Contact2 objects.
        this.contacts = new ArrayList();
        this.contactsById = new SparseArray();
        this.contactsByKey = new SparseArray();
        this.selectedContacts = null;
        this.recentContacts = null;
        this.filterCache = null;
        // 新的联系人对象还没有详细资料(云备份前重新读取)
        this.groupsLoaded = false;

        // 首先获取全部的Contact record
        this.contactQueryHandler = new ContactQueryHandler(this, this.contentResolver);
        this.contactLoadStartTime = System.currentTimeMillis();
        // Token 1 routes the cursor to ContactLoadTask, which starts the later queries; sorting by
        // sort_key sets the order of the contacts list.
        this.contactQueryHandler.startQuery(1, null, ContactsContract.Contacts.CONTENT_URI, new String[] { // Define which columns we want to get
            "_id",
            "photo_id",
            "display_name",
            "sort_key",
            "has_phone_number"
            }, null, // Get all contacts
            null,
            "sort_key COLLATE LOCALIZED asc");
    }

    /**
     * Never returns null: a null cache, as left by an empty group query, becomes a new empty list.
     */
    public final ArrayList getGroups()
    {
        if(this.groups == null)
        {
            this.groups = new ArrayList();
        }
        return this.groups;
    }

    public final void addGroup(GroupInfo group)
    {
        if(this.groups == null)
        {
            this.groups = new ArrayList();
        }
        this.groups.add(group);
    }

    /**
     * Removes at most one group, the first whose id matches.
     */
    public final void removeGroup(final int groupId)
    {
        if(this.groups == null)
        {
            this.groups = new ArrayList();
        }
        Iterator it = this.groups.iterator();
        GroupInfo groupInfo;
        while(it.hasNext())
        {
            groupInfo = (GroupInfo) it.next();
            if(groupInfo.getId() == groupId)
            {
                it.remove();
                break;
            }
        }
    }

    /** 将分组id添加到contact */
    public final void addGroupToContacts(final int groupId, final ArrayList contacts)
    {
        // Each passed contact serves only as a key: the instance actually updated is the one in
        // contactsByKey under its raw contact id. A positive groupId is appended unless it is
        // already present, and a non-positive one changes no list. Nothing happens when either
        // collection is null or empty, but the group's filterCache entry is still dropped.
        if(contacts != null && contacts.size() > 0 && this.contactsByKey != null && this.contactsByKey.size() > 0)
        {
            Iterator it = contacts.iterator();
            Contact2 contact;
            while(it.hasNext())
            {
                contact = (Contact2) it.next();
                contact = (Contact2) this.contactsByKey.get(contact.getRawContactId());
                ArrayList groupList = contact.getExtraRecords();
                // 将组id加到contact
                if(groupId > 0)
                {
                    if(groupList == null)
                    {
                        groupList = new ArrayList();
                    }
                    if(groupList.contains(groupId))
                    {
                        continue; // contact已经存在于groupId分组内
                    }
                    groupList.add(groupId);
                }
                // Needed so that a newly created list is attached to the contact.
                contact.setExtraRecords(groupList);
            }
        }
        if(this.filterCache != null)
        {
            // Dropping the cached member list forces getContactsInGroup to rebuild it with the new
            // membership.
            this.filterCache.remove(groupId);
        }
    }

    /** 将分组id从contact移除 */
    public final void removeGroupFromContacts(final int groupId, final ArrayList contacts)
    {
        // Unlike addGroupToContacts, this edits the passed Contact2 objects directly rather than
        // the ones found through contactsByKey.
        if(contacts != null && contacts.size() > 0)
        {
            Iterator it = contacts.iterator();
            while(it.hasNext())
            {
                Contact2 contact = (Contact2) it.next();
                ArrayList groupList = contact.getExtraRecords();
                if(groupId > 0)
                {
                    if(groupList == null || groupList.size() == 0)
                    {
                        continue;
                    }
                    if(groupList.contains(groupId))
                    {
                        // The Integer cast selects remove(Object), which removes the value;
                        // remove(int) would treat groupId as an index, so groupId 3 on [3, 5]
                        // would throw instead of leaving [5].
                        groupList.remove((Integer) groupId);
                    }
                }
                contact.setExtraRecords(groupList);
            }
        }
        if(this.filterCache != null)
        {
            this.filterCache.remove(groupId);
        }
    }

    /**
     * Copies the new name onto the first cached group with the same id, and changes nothing when
     * no id matches; the groups list must be non-null here.
     */
    public final void renameGroup(final GroupInfo renamedGroup)
    {
        for(Iterator it = this.groups.iterator(); it.hasNext();)
        {
            final GroupInfo groupInfo = (GroupInfo) it.next();
            if(groupInfo.getId() == renamedGroup.getId())
            {
                groupInfo.setName(renamedGroup.getName());
                break;
            }
        }
    }

    public final String getGroupNames()
    {
        return this.groupNames;
    }

    public final String getContactNames()
    {
        return this.contactNames;
    }

    public final ArrayList getContacts()
    {
        if(this.contacts == null)
        {
            this.contacts = new ArrayList();
        }
        return this.contacts;
    }

    /**
     * Collects, in contacts order, each contact whose group list is null, empty or lacks groupId.
     * Returns null both when contacts is null and when no contact qualifies; the result is not
     * cached.
     */
    public final ArrayList getContactsNotInGroup(final int groupId)
    {
        ArrayList retList = null;
        // 获取不在该组中的联系人数据
        if(this.contacts != null)
        {
            retList = new ArrayList();
            Iterator it = this.contacts.iterator();
            while(it.hasNext())
            {
                Contact2 contact = (Contact2) it.next();
                ArrayList groups = contact.getExtraRecords();
                if(groups == null || groups.size() == 0)
                {
                    retList.add(contact);
                    continue;
                }
                if(!groups.contains(groupId))
                {
                    retList.add(contact);
                }
            }
            retList = retList.size() > 0 ? retList : null;
        }
        return retList;
    }

    /**
     * A groupId > 0 selects the members of that group, -1 selects contacts with no group, and any
     * other id matches no contact. Non-empty results are memoized in filterCache, and later calls
     * return that same list object. Example: contacts with groups [2], [] and [2,5] give two
     * entries for 2, one for -1, and null for 0.
     */
    public final ArrayList getContactsInGroup(final int groupId)
    {
        if(this.contacts == null)
        {
            return null;
        }

        ArrayList retList = null;
        if(this.filterCache != null)
        {
            retList = (ArrayList) this.filterCache.get(groupId);
        }
        else
        {
            // Created lazily, since reloadContacts nulls it.
            this.filterCache = new SparseArray();
        }
        if(retList == null)
        {
            retList = new ArrayList();
            Iterator it = this.contacts.iterator();
            while(it.hasNext())
            {
                Contact2 contact = (Contact2) it.next();
                ArrayList groups = contact.getExtraRecords();
                if(groupId > 0)
                {
                    if(groups == null || groups.size() == 0)
                    {
                        continue;
                    }
                    if(groups.contains(groupId))
                    {
                        retList.add(contact);
                    }
                }
                else if(groupId == -1)
                {
                    if(groups == null || groups.size() == 0)
                    {
                        retList.add(contact);
                    }
                }
            }
            if(retList.size() > 0)
            {
                this.filterCache.put(groupId, retList);
            }
            else
            {
                retList = null;
            }
        }
        else if(retList.size() == 0)
        {
            // An empty cached list is reported as null, the same as a freshly computed empty
            // result.
            retList = null;
        }

        return retList;
    }

    public final ArrayList getRecentContacts()
    {
        return this.recentContacts;
    }

    public final SparseArray getContactsById()
    {
        return this.contactsById;
    }

    public final SparseArray getContactsByKey()
    {
        return this.contactsByKey;
    }

    public final Contact2 getContactByKey(int key)
    {
        return (Contact2) this.contactsByKey.get(key);
    }

    /**
     * Compares the argument with each display name after removing all spaces, so "AnnLee" finds
     * the contact named "Ann Lee". The first match in contacts order wins, and a null or ""
     * argument returns null.
     */
    public final Contact2 findContactBySortKey(final String sortKeyStr)
    {
        Contact2 contact = null;
        if(!TextUtils.isEmpty(sortKeyStr))
        {
            Iterator it = this.contacts.iterator();
            while(it.hasNext())
            {
                contact = (Contact2) it.next();
                if(!TextUtils.isEmpty(contact.getDisplayName())
                    && sortKeyStr.equals(contact.getDisplayName().replaceAll(" ", "")))
                {
                    break;
                }
                // Resetting after each miss makes the method return null when the loop ends
                // without a match.
                contact = null;
            }
        }
        return contact;
    }

    public final Contact2 getContactById(int id)
    {
        return (Contact2) this.contactsById.get(id);
    }

    /**
     * Adds to the selection list, not the contacts cache; the list is created on first use, and
     * duplicates are not checked.
     */
    public final void addContact(Contact2 contact)
    {
        if(this.selectedContacts == null)
        {
            this.selectedContacts = new ArrayList();
        }
        this.selectedContacts.add(contact);
    }

    public final void removeContact(Contact2 contact)
    {
        if(this.selectedContacts != null)
        {
            this.selectedContacts.remove(contact);
        }
    }

    /**
     * For each contact, removes its contactsByKey entry by raw contact id and removes the first
     * equal element of contacts. The break right after contacts.remove stops the iterator from
     * being used on the changed list, which would throw ConcurrentModificationException.
     */
    public final void removeContacts(ArrayList cons)
    {
        if(cons != null && cons.size() > 0)
        {
            Iterator iterator = cons.iterator();
            while(iterator.hasNext())
            {
                Contact2 contact = (Contact2) iterator.next();
                this.contactsByKey.remove(contact.getRawContactId());

                Iterator it = this.contacts.iterator();
                while(it.hasNext())
                {
                    Contact2 con = (Contact2) it.next();
                    if(con.equals(contact))
                    {
                        this.contacts.remove(con);
                        break;
                    }
                }
            }
        }
    }

    public final void setContactsPaused(final boolean contactsPaused)
    {
        this.contactsPaused = contactsPaused;
    }

    private boolean busy = false;

    /** 批量操作(删除联系人)进行中：暂停联系人的重新加载 */
    public final void setBusy(final boolean busy)
    {
        // Busy and contactsPaused change together, so a reload requested during a batch is
        // dropped, not queued; clearing busy does not start a reload by itself.
        this.busy = busy;
        setContactsPaused(busy);
    }

    public final boolean isBusy()
    {
        return this.busy;
    }

    /**
     * Requests a reload, which is skipped while contacts are paused or a load is already running.
     */
    public final void onOperationSucceeded()
    {
        reloadContacts();
    }

    /**
     * Clears both busy and the reload pause without reloading.
     */
    public final void onOperationFailed()
    {
        setBusy(false);
    }

    public final ArrayList getSelectedContacts()
    {
        return this.selectedContacts;
    }

    public final boolean isContactLoading()
    {
        return this.contactLoading;
    }

    private MainTabActivity mainTab = null;

    public final void setMainTab(MainTabActivity mainTab)
    {
        this.mainTab = mainTab;
    }

    public final MainTabActivity getMainTab()
    {
        return this.mainTab;
    }

    /**
     * Deletes apps.xml from the app cache directory if it exists, and logs whether the deletion
     * succeeded.
     */
    public final void clearContactCache()
    {
        final File cacheFile = new File(getCacheDir(), "apps.xml");
        if(cacheFile.exists())
        {
            if(cacheFile.delete())
            {
                Log.d("App", cacheFile + "本机缓存删除成功");
            }
            else
            {
                Log.d("App", cacheFile + "本机缓存删除失败");
            }
        }
    }

    /**
     * Performs blocking HTTP I/O on the calling thread. Returns false when no account is
     * configured, the status is not 200 or any exception occurs. Otherwise it returns true,
     * including when the reply is one of the error keywords, in which case a dialog is posted
     * instead.
     */
    public final boolean syncFromServer()
    {
        // 请求服务器端数据
        if(!YunQueApplication.isAccountConfigured())
        {
            return false;

        }
        final HashMap params = new HashMap();
        // The form carries the stored account_id and an authentication string from QuerySigner.
        params.put("userid", YunQueApplication.userPreferences.getString("account_id", ""));
        params.put("key", QuerySigner.getInstance(this).buildAuthQuery());
        final DefaultHttpClient httpClient = new DefaultHttpClient();
        final HttpPost httpPost = new HttpPost("http://api.contacts.example/bqv2/getmyfilesv2.php");
        try
        {
            final ArrayList nameValuePairs = new ArrayList();
            final Set s = params.entrySet();
            // Copies each map entry into a form pair; HashMap order is unspecified, so the field
            // order is too.
            for(Iterator it = s.iterator(); it.hasNext();)
            {
                final Map.Entry ent = (Map.Entry) it.next();
                nameValuePairs.add(new BasicNameValuePair((String) ent.getKey(), (String) ent.getValue()));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            final HttpResponse response = httpClient.execute(httpPost);
            if(200 == response.getStatusLine().getStatusCode())
            {

                InputStream stream2 = response.getEntity().getContent();
                byte[] buffer = new byte[10 * 1024];

                StringBuilder response2 = new StringBuilder();
                int len;
                try
                {
                    while((len = stream2.read(buffer)) != -1)
                    {

                        response2.append(new String(buffer, 0, len));
                    }
                }
                finally
                {
                    stream2.close();
                }
                // The decoded text is first checked against three error keywords; each one posts
                // an ErrorDialogRunnable to the main looper, because UI work must run there.
                final String responseText = StringUtils.decodeResponse(response2.toString());
                if("keyerr".equals(responseText))
                {
                    // 密钥错误异常
                    new Handler(Looper.getMainLooper()).post(new ErrorDialogRunnable(this,
                        getResources().getString(R.string.net_exception_key_err)));
                }
                else if("exception".equals(responseText))
                {
                    // 网络异常
                    new Handler(Looper.getMainLooper()).post(new ErrorDialogRunnable(this, getResources().getString(R.string.net_exception)));
                }
                else if("HTTP_CLIENT_TIMEOUT".equals(responseText))
                {
                    // 网络超时
                    new Handler(Looper.getMainLooper()).post(new ErrorDialogRunnable(this,
                        getResources().getString(R.string.net_exception_time_out)));
                }
                else
                {
                    // 解析服务器返回的xml
                    final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                    // Any other reply is parsed as XML with ContactXmlHandler; a parse error lands
                    // in the catch block and returns false.
                    final SAXParser parser = parserFactory.newSAXParser();
                    final ContactXmlHandler parserHandler = new ContactXmlHandler();
                    parser.parse(new InputSource(new StringReader(responseText)), parserHandler);
                }
            }
            else
            {
                return false;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // Runs on every path, including the early returns, and releases the client's
            // connections.
            httpClient.getConnectionManager().shutdown();
        }
        return true;
    }
}

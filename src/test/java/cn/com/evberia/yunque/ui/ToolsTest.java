package cn.com.evberia.yunque.ui;

import static cn.com.evberia.yunque.ui.AccountTestSupport.next;
import static cn.com.evberia.yunque.ui.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.GridView;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.host.AccountEndpoints;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.ui.NotePad.NoteList;
import cn.com.evberia.yunque.ui.ocr.OcrFace;
import cn.com.evberia.yunque.ui.wizard.SignIn;

import com.unicom.yunque.R;

import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The tools list (Tools), opening its tools, written feedback (FeedBack). */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Before
	public void setUp() {
		Host.setUp();
	}

	private static AppServer.Account signIn(boolean mobileBound) throws Exception {
		return AccountTestSupport.signIn("bindmobile", mobileBound ? "1" : "0");
	}

	private static Intent click(Tools tools, int position) throws Exception {
		tools.toolsGrid.performItemClick(null, position, 0);
		ShadowLooper.idleMainLooper();
		return shadowOf(tools).getNextStartedActivity();
	}

	@Test
	public void theListShowsTheBuiltInsThenSavesAndAppendsTheServerTools() throws Exception {
		AppServer.Account account = signIn(true);
		final Tools tools = Robolectric.buildActivity(Tools.class).setup().get();
		final GridView grid = tools.toolsGrid;
		assertEquals(R.string.tools_holiday, ((App) grid.getAdapter().getItem(0)).getFlags());
		assertEquals(R.string.tools_note, ((App) grid.getAdapter().getItem(4)).getFlags());
		CoreTestSupport.until(() -> grid.getAdapter().getCount() > 5);
		assertTrue(new String(Files.readAllBytes(tools.appsFile.toPath()), "UTF-8").contains("<apps>"));

		for (int i = 5; i < grid.getAdapter().getCount(); i++) {
			App app = (App) grid.getAdapter().getItem(i);
			Intent intent = click(tools, i);
			if (app.getType() == 2) {
				assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals(app.getDescription(), intent.getStringExtra("KEY_LABLE_TITLE"));
				assertTrue(intent.getStringExtra("KEY_URL").startsWith(app.getPackageName()));
				assertTrue(intent.getStringExtra("KEY_URL").contains("userid=" + account.id + "&key="));
			} else if (app.getType() == 3) {
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
				assertTrue(intent.getDataString().startsWith(app.getPackageName()));
			}
		}
	}

	@Test
	public void theBuiltInToolsNeedASignInABoundMobileAndAFirstUsePrompt() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<Tools> controller = Robolectric.buildActivity(Tools.class).setup();
		Tools tools = controller.get();
		assertEquals(tools.getString(R.string.net_exception), ShadowToast.getTextOfLatestToast());
		assertEquals(SignIn.class.getName(), click(tools, 0).getComponent().getClassName());

		signIn(false);
		controller.pause().resume();
		assertNull(click(tools, 0));
		assertEquals(tools.getString(R.string.tools_no_phone_msg), ShadowToast.getTextOfLatestToast());

		signIn(true);
		controller.pause().resume();
		assertNull(click(tools, 0));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) prompt.findViewById(R.id.no_longer_prompted)).setChecked(true);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(HolidayWish.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
		assertTrue(YunQueApplication.userPreferences.getBoolean("holiday", false));
		assertEquals(HolidayWish.class.getName(), click(tools, 0).getComponent().getClassName());

		assertNull(click(tools, 1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(tools).getNextStartedActivity());
		assertEquals(OcrFace.class.getName(), click(tools, 3).getComponent().getClassName());
		assertEquals(NoteList.class.getName(), click(tools, 4).getComponent().getClassName());
	}

	@Test
	public void feedbackIsSentOnceAndABadKeyLeadsToSignIn() throws Exception {
		final AppServer.Account account = signIn(true);
		FeedBack feedBack = Robolectric.buildActivity(FeedBack.class).setup().get();
		feedBack.findViewById(R.id.action_bar_next).performClick();
		assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast());
		type(feedBack, R.id.tools_more_edit, "希望增加夜间模式");
		feedBack.findViewById(R.id.action_bar_next).performClick();
		CoreTestSupport.until(() -> "信息提交成功,感谢您的参与".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedBack.isFinishing());
		Thread.sleep(300);
		assertEquals(1, AccountEndpoints.feedback.get(account.id).size());
		assertEquals("希望增加夜间模式", AccountEndpoints.feedback.get(account.id).get(0));

		YunQueApplication.userPreferences.edit().putString("account_password", "0123456789abcdef0123456789abcdef").commit();
		FeedBack stale = Robolectric.buildActivity(FeedBack.class).setup().get();
		type(stale, R.id.tools_more_edit, "再试一次");
		stale.findViewById(R.id.action_bar_next).performClick();
		assertEquals(SignIn.class.getName(), next(stale).getComponent().getClassName());
		assertEquals(1, AccountEndpoints.feedback.get(account.id).size());
	}

	@Test
	public void anEmptyFeedbackReplyShowsTheFailure() throws Exception {
		signIn(true);
		AppServer server = AppServer.get();
		Map<String, AppServer.Endpoint> endpoints = ReflectionHelpers.getField(server, "endpoints");
		AppServer.Endpoint feedback = endpoints.get("/bqv2/moveupdate.php");
		server.on("/bqv2/moveupdate.php", r -> AppServer.Response.text(""));
		try {
			final FeedBack feedBack = Robolectric.buildActivity(FeedBack.class).setup().get();
			type(feedBack, R.id.tools_more_edit, "希望增加夜间模式");
			feedBack.findViewById(R.id.action_bar_next).performClick();
			CoreTestSupport.until(() -> feedBack.isFinishing());
			assertEquals("非常抱歉,由于网络或其他问题,无法完成您提交的信息,请稍后重试.", ShadowToast.getTextOfLatestToast());
		} finally {
			server.on("/bqv2/moveupdate.php", feedback);
		}
	}
}

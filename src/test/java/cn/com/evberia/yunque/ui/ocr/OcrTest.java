package cn.com.evberia.yunque.ui.ocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.com.evberia.yunque.CoreTestSupport;
import cn.com.evberia.yunque.host.AppServer;
import cn.com.evberia.yunque.host.Host;
import cn.com.evberia.yunque.host.ToolsEndpoints;
import cn.com.evberia.yunque.model.PhotoEntry;
import cn.com.evberia.yunque.service.UploadService;

import com.unicom.yunque.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Scanning a business card and the two lists of sent cards. */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {

	private AppServer.Account account;

	@Before
	public void signIn() throws Exception {
		account = Host.signIn("13900000020", "tools20");
	}

	@Test
	public void scansACardAndUploadsIt() throws Exception {
		OcrFace face = Robolectric.buildActivity(OcrFace.class).setup().get();
		face.findViewById(R.id.scan).performClick();
		Intent scan = shadowOf(face).getNextStartedActivity();
		assertTrue(scan.getBooleanExtra("isScan", false));
		ToolsOcr ocr = Robolectric.buildActivity(ToolsOcr.class, scan).setup().get();
		Intent camera = shadowOf(ocr).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		final byte[] jpeg = ToolsEndpoints.png(java.awt.Color.ORANGE);
		FileOutputStream out = new FileOutputStream(photo);
		out.write(jpeg);
		out.close();
		shadowOf(ocr).receiveResult(camera, Activity.RESULT_OK, null);
		Intent upload = CoreTestSupport.startedService(UploadService.class);
		assertEquals("http://www.cardapp.example/bqv2/usercard.php", upload.getStringExtra("url"));
		assertEquals("ocr", upload.getStringExtra("filetype"));
		final List<ToolsEndpoints.Card> cards = ToolsEndpoints.cardsOf(account.id);
		cards.clear();
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		CoreTestSupport.until(() -> cards.size() == 1);
		assertArrayEquals(jpeg, cards.get(0).image);
		assertEquals("ocr_card.jpg", cards.get(0).fileName);
	}

	@Test
	public void listsWaitingAndRecognisedCards() throws Exception {
		ToolsEndpoints.Card waiting = new ToolsEndpoints.Card();
		waiting.fid = 9001;
		waiting.time = "2024-05-01 10:00:00";
		ToolsEndpoints.Card recognised = new ToolsEndpoints.Card();
		recognised.fid = 9002;
		recognised.time = "2024-05-02 11:00:00";
		recognised.name = "张经理";
		ToolsEndpoints.cardsOf(account.id).clear();
		ToolsEndpoints.cardsOf(account.id).add(waiting);
		ToolsEndpoints.cardsOf(account.id).add(recognised);

		final OcrMainList list = Robolectric.buildActivity(OcrMainList.class).setup().get();
		CoreTestSupport.until(() -> list.gridView.getVisibility() == View.VISIBLE);
		assertEquals(1, list.toolsAdapter.getCount());
		list.btnSegmentationRight.performClick();
		CoreTestSupport.until(() -> list.resultList.getVisibility() == View.VISIBLE);
		assertEquals(1, list.resultAdapter.getCount());
		assertEquals("张经理", ((PhotoEntry) list.cardList.get(0)).getName());
		assertEquals(View.GONE, list.gridView.getVisibility());
	}
}

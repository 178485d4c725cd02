/*
 * Robolectric tests for single screens that need no login: the home layout, the column grid, the
 * QR code screen, the repair form and the two photo viewers. Each test builds its screen through
 * open, lets Screens.until run the main looper while the screen talks to the test server, then
 * checks views, toasts and saved files. The server is restarted and emptied before every test, and
 * external storage is reported as mounted so that screens which save pictures have somewhere to
 * write.
 */
package com.bririvo.qinghai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

	@Before
	public void server() {
		Screens.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup runs create, start and resume, so the views exist and the screen's first requests
		// are already under way when this returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void qinghaiShowsTheHomeLayoutAndItsMenu() {
		QinghaiActivity a = open(QinghaiActivity.class, null);
		assertNotNull(a.findViewById(R.id.guanggao));
		assertTrue(a.onCreateOptionsMenu(new RoboMenu(a)));
	}

	@Test
	public void columnGridHasEightTilesAPage() {
		Server.table("columns").add(Map.of("identity", "151", "street_identity", "15", "name", "社区图书", "type", "tel", "img", "uploads/column151.png"));
		TextActivity a = open(TextActivity.class, null);
		ViewPager pager = (ViewPager) a.findViewById(R.id.myviewpager);
		// The pager gets its pages only after the columns arrive. Two pages of 8 and 5 tiles mean
		// 13 columns in all, and the added row is one of them.
		Screens.until(() -> pager.getChildCount() == 2);
		assertEquals(2, pager.getAdapter().getCount());
		GridView first = (GridView) pager.getChildAt(0);
		assertEquals(8, first.getAdapter().getCount());
		assertEquals(5, ((GridView) pager.getChildAt(1)).getAdapter().getCount());
		// Position 2 on the first page is the third tile. The test expects that tile to answer
		// with a toast rather than a new screen.
		first.performItemClick(null, 2, 2);
		assertEquals("活动通知", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qrCodeHoldsItsText() throws Exception {
		ErweimaText a = open(ErweimaText.class, null);
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.erweima_text_img)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// The bitmap's ARGB pixels are handed to ZXing, which must read the QR code back. The
		// expected text is the server's code URL on the test port.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		assertEquals("http://127.0.0.1:" + Screens.PORT + "/Advert/Code/codeing/", text);
	}

	@Test
	public void newRepairFormRefusesAnEmptyTitle() {
		NewbaoxiuActivity a = open(NewbaoxiuActivity.class, null);
		assertEquals("我要报修", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// Submitting with the title still empty must be refused on the screen with a toast.
		a.findViewById(R.id.baoxiu_submit).performClick();
		assertEquals("请输入标题!", ShadowToast.getTextOfLatestToast());
	}

	// Robolectric's MediaStore cannot take the saved picture, so the download thread stops before the picture is shown;
	// the saved file is what the screen keeps or drops.
	private static void downloaded(Supplier<File> saved, String name) {
		// saveFile is set by the download thread, so both null and a still-empty file mean the
		// wait goes on.
		Screens.until(() -> saved.get() != null && saved.get().length() > 0);
		assertTrue(saved.get().getPath().endsWith("/QingHaiPic/" + name));
	}

	@Test
	public void photoIsDroppedUnlessSaved() {
		PhotoActivity dropped = open(PhotoActivity.class, new Intent().putExtra("imageurl", "uploads/advert1.png"));
		downloaded(() -> dropped.saveFile, "uploads/advert1.png");
		// Tapping the picture without saving it must delete the downloaded file and close the
		// screen. This viewer's file name keeps the URL's uploads/ part, while the second viewer
		// names its file after the imagename extra.
		dropped.findViewById(R.id.iv).performClick();
		assertFalse(dropped.saveFile.exists());
		assertTrue(dropped.isFinishing());

		PhotoFullNameActivity kept = open(PhotoFullNameActivity.class,
				new Intent().putExtra("imagename", "p2.png").putExtra("imageurl", Apps.imageUrl() + "uploads/advert2.png"));
		downloaded(() -> kept.saveFile, "p2.png");
		kept.findViewById(R.id.iv).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A long press asks whether to keep the picture. Confirming and waiting for the success
		// toast is what lets the file survive closing through the l view.
		Screens.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		kept.findViewById(R.id.l).performClick();
		assertTrue(kept.saveFile.exists());
		assertTrue(kept.isFinishing());
	}

	@Test
	public void photoClosesBeforeAnyFile() {
		// The image URL steps into the parent directory. Closing right away must still finish the
		// screen, before any file is waited for.
		PhotoActivity a = open(PhotoActivity.class, new Intent().putExtra("imageurl", "../outside.png"));
		a.findViewById(R.id.l).performClick();
		assertTrue(a.isFinishing());
	}
}

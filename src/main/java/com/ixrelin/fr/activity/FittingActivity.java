/*
 * Lets the user lay a garment image over their own photo and save a screenshot of the result.
 * onCreate reads the photo URI and the clothes list from the "arguments" bundle before initView,
 * since initView decodes the photo and builds the horizontal garment strip from that list. Tapping
 * a strip item loads its image from the server into the pinchable overlay view. The toolbar save
 * action captures the window's drawing cache, shows it in a preview dialog, and on confirmation
 * writes it as a JPEG named by a timestamp under an external storage folder.
 */
package com.ixrelin.fr.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrelin.fr.BaseActivity;
import com.ixrelin.fr.R;
import com.ixrelin.fr.adapter.ClothesAdatper;
import com.ixrelin.fr.models.Clothe;
import com.ixrelin.fr.utils.Contants;
import android.support.v7.widget.DividerItemDecoration;
import com.ixrelin.fr.utils.ImageLoader;
import com.ixrelin.fr.utils.MyItemClickListener;
import com.ixrelin.fr.views.PinchableImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FittingActivity extends BaseActivity {
	/**
	 * bpPerson holds the downsampled photo shown in ivPerson.
	 */
	private Bitmap bpPerson, bpClothe, bpPic;
	private Uri imgUri;
	private PinchableImageView clotheView;
	private ImageView ivPerson;
	private RecyclerView recyView;
	private List<Clothe> list;
	private ClothesAdatper adatper;
	/**
	 * Screen coordinates of the overlay view, written by addClothe before it draws.
	 */
	private float x_data;
	private float y_data;
	private Display mDisplay;// 显示对象
	private DisplayMetrics mDisplayMetrics;// 尺寸参数
	private Matrix mDisplayMatrix;
	/* 屏幕截图属性 */
	private Bitmap mScreenBitmap;
	
	private WindowManager mWindowManager;
	/**
	 * Root folder is the external storage directory when it is mounted, otherwise a fixed path;
	 * computed once when the class loads.
	 */
	private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)?Environment.getExternalStorageDirectory().getAbsolutePath():"/mnt/sdcard";//保存到SD卡
    /**
     * Saved screenshots go to the room/pic subfolder of that root.
     */
    private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/room/pic";//保存的确切位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitting);
		// "bmp" is a URI string later opened by uriToBmp through the content resolver; "clothes"
		// must be a serializable List of Clothe.
		imgUri = Uri.parse(getIntent().getBundleExtra("arguments").getString("bmp"));
		list = (List<Clothe>) getIntent().getBundleExtra("arguments").getSerializable("clothes");
		initView();
        mDisplayMatrix = new Matrix();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mDisplay = mWindowManager.getDefaultDisplay();
        mDisplayMetrics = new DisplayMetrics();
        mDisplay.getRealMetrics(mDisplayMetrics);
	}

	private void initView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.fit_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle("试衣");
		toolbar.setNavigationIcon(R.mipmap.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Only the save item triggers a capture, yet every menu click is reported handled
				// by returning true.
				if(item.getItemId()==R.id.action_save){
					mScreenShot();
				}
				return true;
			}
		});
		ivPerson = (ImageView) findViewById(R.id.img_person);
		// uriToBmp sets the bitmap on ivPerson, so it must run after the lookup above.
		uriToBmp();
		clotheView = (PinchableImageView) findViewById(R.id.clothes_view);
		recyView = (RecyclerView) findViewById(R.id.fit_recy);
		recyView.setHasFixedSize(true);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyView.setLayoutManager(linearLayoutManager);

		recyView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
		adatper = new ClothesAdatper(list);
		recyView.setAdapter(adatper);
		adatper.setOnItemClickListener(new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The item's relative img_url is appended to the server base URL; position indexes
				// the same list the adapter shows.
				ImageLoader.getInstance().displayImage(Contants.URL + list.get(position).getImg_url(), clotheView);
			}
		});
	}
	/**
	 * 截图方法
	 */
	private void mScreenShot() {
		View dView = getWindow().getDecorView();
		// Building the drawing cache renders the whole decor view, toolbar included, into a
		// bitmap; if getDrawingCache returns null no preview is shown.
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		// 获取屏幕图像
		Bitmap bmp = dView.getDrawingCache();
		 if (bmp != null) {
	         showPv(bmp);
	       }
	}




	private void uriToBmp() {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// First pass reads only the dimensions into op, so bpPerson stays null; the second pass
		// decodes the pixels at two bytes each with RGB_565.
		op.inJustDecodeBounds = true;
		op.inPreferredConfig = Bitmap.Config.RGB_565;
		op.inPurgeable = true;
		op.inInputShareable = true;
		try {

			try (InputStream in = getContentResolver().openInputStream(imgUri)) {
				bpPerson = BitmapFactory.decodeStream(in, null, op);
			}
			int heitht = op.outHeight;
			Log.i("path", "" + heitht);
			// Integer division aims at about 800 px height: a 3000 px photo gives 3, which the
			// decoder rounds down to the power of two 2, and anything under 800 px gives 0,
			// clamped to 1.
			int sampleSize = heitht / 800;
			if (sampleSize <= 0) {
				sampleSize = 1;
			}

			op.inSampleSize = sampleSize;
			op.inJustDecodeBounds = false;
			// The stream is reopened because the first decode consumed it.
			try (InputStream in = getContentResolver().openInputStream(imgUri)) {
				bpPerson = BitmapFactory.decodeStream(in, null, op);
			}
			ivPerson.setImageBitmap(bpPerson);
		} catch (IOException e1) {
			// If the URI cannot be opened, a toast is shown and ivPerson keeps no image.
			e1.printStackTrace();
			Toast.makeText(this, "照片读取失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Draws bpClo onto bpPer, first copying it to a mutable ARGB_8888 bitmap if needed, at half
	 * the overlay's screen position plus 150 px per axis; an overlay at (100, 400) draws at (200,
	 * 350).
	 */
	private Bitmap addClothe(Bitmap bpPer, Bitmap bpClo) {
		if (!bpPer.isMutable())
			bpPer = bpPer.copy(Bitmap.Config.ARGB_8888, true);
		Paint p = new Paint();
		Canvas c = new Canvas(bpPer);
		int[] of = new int[2];
		clotheView.getLocationOnScreen(of);
		x_data = of[0];
		y_data = of[1];

		c.drawBitmap(bpClo, (x_data) / 2 + 150, y_data / 2 + 150, null);
		c.save(Canvas.ALL_SAVE_FLAG);

		c.restore();
		return bpPer;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_fit, menu);
		return true;
	}
	
	// 预览对话框
	private void showPv(final Bitmap bmp) {
	    // The preview wraps the captured bitmap in a padded ImageView; only the positive button
	    // saves, and dismissing the dialog discards the capture.
	    ImageView img = new ImageView(this);
	    img.setPadding(5, 5, 5, 5);
	    img.setImageBitmap(bmp);
	    new AlertDialog.Builder(this)
	      .setTitle("预览图片")
	      .setView(img)
	      .setPositiveButton("保存", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	          try {
	            // The name is the current time to the second, so two saves within one second write
	            // the same file and the later one overwrites it.
	            saveFile(bmp, getFileName());
	            Toast.makeText(FittingActivity.this,"保存成功", Toast.LENGTH_SHORT).show();
	          } catch (IOException e) {
	            Toast.makeText(FittingActivity.this,"保存失败", Toast.LENGTH_SHORT).show();
	            e.printStackTrace();
	          }
	        }
	      }
	    ).show();
	  }

	// 获得系统时间，以系统时间为文件名
	public static String getCharacterAndNumber() {
	    // Produces 14 digits: four for the year, then two each for month, day, hour, minute and
	    // second.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	    return formatter.format(new Date(System.currentTimeMillis()));
	  }

	// 获取文件名
	public static String getFileName() {
	    return getCharacterAndNumber();
	  }

	// 保存文件
	public static void saveFile(Bitmap bm, String fileName) throws IOException {
	    // If the folder cannot be created, opening the FileOutputStream below throws an
	    // IOException that reaches the caller.
	    File foder = new File(SAVE_REAL_PATH);
	    if (!foder.exists()) {
	      foder.mkdirs();/* 创建文件夹 */
	    }
	    File myCaptureFile = new File(SAVE_REAL_PATH, fileName+".jpg");
	    if (!myCaptureFile.exists()) {
	      myCaptureFile.createNewFile();
	    }
	    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
	    // JPEG at quality 80 out of 100.
	    bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
	    bos.flush();
	    bos.close();
	  }

}

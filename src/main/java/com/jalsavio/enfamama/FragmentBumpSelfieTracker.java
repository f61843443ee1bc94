/*
 * A camera screen that shows a live preview under an overlay of controls. A shutter tap captures a
 * JPEG, which is downsampled and rotated in the background, saved as a timestamped file in a
 * Pictures/Enfamama folder and shown as a thumbnail; tapping the thumbnail opens BSTResult with
 * the newest photo's path. The camera is opened in onResume and released in onPause and onDestroy.
 * Flip and flash taps release it, open a new one and rebuild the preview through switchC. The
 * static counters camCtr and flashCtr are shared by every instance, and their parity picks the
 * camera facing and the flash mode.
 */
package com.jalsavio.enfamama;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentBumpSelfieTracker extends Fragment implements PictureCallback, OnClickListener {

	/**
	 * Rebuilt for each opened camera, because a CameraPreview is built around one Camera object.
	 */
	private CameraPreview preview;
	/**
	 * Null whenever no camera is open; hasFlash, onClick and onPostExecute check this before using
	 * it.
	 */
	private Camera camera;
	private ImageView imgShutter, imgSmallViewer, flipCamera, imgFlash;
	private Bitmap bitmap;
	private byte[] cameraData;
	private Bitmap bmp;
	/**
	 * Path of the newest photo, passed as "picturepath" to BSTResult; it stays null until a photo
	 * is found or saved.
	 */
	private String strPath;
	/**
	 * Incremented on every flip tap. An odd count asks for the front camera and an even count for
	 * the back one, so the first tap goes to the front. Being static, it outlives this fragment.
	 */
	static int camCtr = 0;
	/**
	 * Incremented on every flash tap: an odd count turns the flash on and an even count turns it
	 * off.
	 */
	static int flashCtr = 0;
	/**
	 * Set false when a capture starts and true once it has been saved, so only one capture runs at
	 * a time.
	 */
	private boolean safeToTakePic = true;
	private ProgressDialog pDialog;
	private RelativeLayout layoutOverlay;
	FrameLayout linCamera;

	@Override
	public void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(getActivity(),UtilsApp.FlurryAPIKey);
	}

	@Override
	public void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(getActivity());
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_bumpselfietracker, container,
				false);
		initValues(rootView);

		return rootView;
	}

	private void initValues(View rootView) {
		imgShutter = (ImageView) rootView.findViewById(R.id.imgShutter);
		imgShutter.setOnClickListener(this);

		imgSmallViewer = (ImageView) rootView.findViewById(R.id.imgSmallViewer);
		imgSmallViewer.setOnClickListener(this);

		flipCamera = (ImageView) rootView.findViewById(R.id.flipCamera);
		flipCamera.setOnClickListener(this);
		layoutOverlay = (RelativeLayout) getActivity().findViewById(R.id.layoutOverlay);
		imgFlash = (ImageView) rootView.findViewById(R.id.imgFlash);
		imgFlash.setOnClickListener(this);

		String folderPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File folder = new File(folderPath + "/Pictures" + "/Enfamama");

		if (folder.exists()) {
			File[] files = folder.listFiles();
			// Sorted by name, whose time stamp makes the last entry the newest photo; it is the
			// thumbnail and the path handed to the gallery view.
			Arrays.sort(files);
			if (files.length != 0) {
				strPath = files[files.length - 1].getAbsolutePath();
				imgSmallViewer.setVisibility(View.VISIBLE);
				Bitmap bmp = BitmapFactory.decodeFile(strPath);
				imgSmallViewer.setImageBitmap(bmp);
			}
		}
		
		// The flip control is shown only on devices with more than one camera.
		if(Camera.getNumberOfCameras() > 1) flipCamera.setVisibility(View.VISIBLE);
	}

	
	/**
	 * The overlay is brought to front after the preview is added, so the controls draw above the
	 * camera image.
	 */
	private void initCamera(){
		camera = getCameraInstance();
		
		if(hasFlash()) imgFlash.setVisibility(View.VISIBLE);
		
		preview = new CameraPreview(getActivity(), camera);
		linCamera = (FrameLayout) getActivity().findViewById(R.id.camera_preview);
		linCamera.addView(preview);
		
		layoutOverlay = (RelativeLayout) getActivity().findViewById(R.id.layoutOverlay);
		layoutOverlay.bringToFront();

		if (camera != null) camera.startPreview();
	}
	
	/**
	 * Returns null if the camera cannot be opened, because every exception is swallowed; the
	 * screen then stays without a preview and the shutter does nothing.
	 */
	public static Camera getCameraInstance(){ 
	    Camera c = null; 
	    try { 
	        c = Camera.open();
	        // This rotates only the on-screen preview, not the JPEG bytes, which is why InitImage
	        // rotates the captured image by 90 degrees.
	        c.setDisplayOrientation(90);

	        Parameters params = c.getParameters();
	        params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

	        // If setParameters throws, for example on an unsupported focus mode, c is already
	        // assigned, so the opened camera is still returned without that mode.
	        c.setParameters(params);

	        	c.startPreview();
	        } 
	    catch (Exception e){ 
	        //Camera is not available (in use or does not exist) 
	    } 
	    return c; 
	}

	@Override
	public void onPause() {
		super.onPause();
		releaseCamera();
		// onResume adds a new preview for the reopened camera.
		linCamera.removeView(preview);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releasing again here does nothing if onPause already cleared camera.
		releaseCamera();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The thumbnail is refreshed after initCamera, so photos saved while paused show up.
		initCamera();
		String folderPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File folder = new File(folderPath + "/Pictures" + "/Enfamama");

		if (folder.exists()) {
			File[] files = folder.listFiles();
			Arrays.sort(files);
			if (files.length != 0) {
				strPath = files[files.length - 1].getAbsolutePath();
				imgSmallViewer.setVisibility(View.VISIBLE);
				Bitmap bmp = BitmapFactory.decodeFile(strPath);
				imgSmallViewer.setImageBitmap(bmp);
			}
		}
	}
	
	private void releaseCamera(){
        if (camera != null){
        	// The preview is stopped before release. Setting camera to null afterwards is how the
        	// rest of the fragment knows no camera is open.
        	camera.stopPreview();
            camera.release();        // release the camera for other applications
            camera = null;
        }
    }
	
	@Override
	public void onClick(View v) {
		// Each check below is independent and matches one view id. A shutter tap is ignored while
		// a capture is in progress or when no camera is open.
		if (v.getId() == R.id.imgShutter && safeToTakePic && camera != null) {
			Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("Action", "Take Photo");

			FlurryAgent.logEvent("Bump Selfie", articleParams);
			// Only the JPEG callback is given, so onPictureTaken receives compressed bytes.
			// Preview stops after a capture until onPostExecute restarts it.
			camera.takePicture(null, null, this);
			safeToTakePic = false;
		}

		if (v.getId() == R.id.imgSmallViewer) {
			Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("Action", "View Gallery");
			
			FlurryAgent.logEvent("Bump Selfie", articleParams);
			Bundle b = new Bundle();
			b.putString("picturepath", strPath);
			Intent intent = new Intent(getActivity(), BSTResult.class);
			intent.putExtras(b);
			startActivity(intent);
		}

		if (v.getId() == R.id.flipCamera) {
			// The current camera is released first, since Camera.open fails while the camera is
			// still held.
			releaseCamera();
			camera = switchCam();
			switchC();
		}
		
		if (v.getId() == R.id.imgFlash) {
			releaseCamera();
			// flashSwitch reopens the camera with Camera.open(), the default camera, rather than
			// the one switchCam chose.
			flashSwitch();
			switchC();
		}		
	}
	
	public boolean hasFlash(){ 
	    if (camera == null) 
	        return false;

	    Parameters parameters = camera.getParameters(); 

	    if (parameters.getFlashMode() == null) { 
	        return false; 
	    } 

	    List<String> supportedFlashModes = parameters.getSupportedFlashModes(); 
	    // && binds tighter than ||, so a single supported mode counts as no flash only when that
	    // mode is "off". For example, ["off"] gives false and ["off", "on"] gives true.
	    if (supportedFlashModes == null || supportedFlashModes.isEmpty() || supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Parameters.FLASH_MODE_OFF)) { 
	        return false; 
	    } 

	    return true; 
	} 
	
	public void flashSwitch() { 
	  	// The counter is incremented before it is read, so the first tap gives 1 and the flash
	  	// turns on.
	  	flashCtr++;

		Camera c;
		try {
			c = Camera.open();
		} catch (RuntimeException e) {
			// Camera is not available (in use or does not exist); the screen stays without one
			return;
		}
		c.setDisplayOrientation(90);
		
		Parameters p = c.getParameters();
		
		if (flashCtr % 2 == 1){
			p.setFlashMode(Parameters.FLASH_MODE_ON);
		}
		else {
			p.setFlashMode(Parameters.FLASH_MODE_OFF);
		}
		
        p.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        c.setParameters(p);

        c.startPreview();
        // camera is assigned only after setup succeeds; if open fails, it stays null from
        // releaseCamera.
        camera = c;
	}
	
	private void switchC(){
		// removeAllViews also drops the overlay, so the overlay is added again after the new
		// preview and stays on top.
		linCamera.removeAllViews();
		preview = new CameraPreview(getActivity(), camera);
		linCamera.addView(preview);
		linCamera.addView(layoutOverlay);
		layoutOverlay.bringToFront();
	}

	public static Camera switchCam(){
		Camera c = null;
	    try { 
	    	camCtr++;

	    	int camId = 0;
	
	    	int numberOfCameras = Camera.getNumberOfCameras();
	
	    	// With a single camera, camId stays 0, though camCtr still advances.
	    	if(numberOfCameras > 1){
	    		if (camCtr % 2 == 1) camId = Camera.CameraInfo.CAMERA_FACING_FRONT;
	    		else camId = Camera.CameraInfo.CAMERA_FACING_BACK;
			}
	
			c = Camera.open(camId);
			c.setDisplayOrientation(90);
			
			Parameters params = c.getParameters();
	        params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
	
	        c.setParameters(params);
	        c.startPreview();
	    } 
	    catch (Exception e){ 
	        //Camera is not available (in use or does not exist)
	    	e.printStackTrace();
	    } 
	    return c; 
	}
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Decoding and saving are moved off this callback into InitImage.
		new InitImage(data).execute();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around the background decode, so the
	 * view updates and the save happen there.
	 */
	private class InitImage extends AsyncTask<String, String, String> {

		private byte[] data;
		private Bitmap bm;

		public InitImage(byte[] data) {
			this.data = data;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// A sample size of 4 quarters each side, so a 3264x2448 capture decodes to 816x612,
			// and RGB_565 uses 2 bytes per pixel: about 1 MB.
			option.inSampleSize = 4;
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			bm = BitmapFactory
					.decodeByteArray(data, 0, data.length, option);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Matrix matrix = new Matrix();
			// A 90-degree turn makes the image portrait to match the preview; 816x612 becomes
			// 612x816.
			matrix.setRotate(90);
			bmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);

			imgSmallViewer.setImageBitmap(bmp);
			imgSmallViewer.setVisibility(View.VISIBLE);

			// The saved file is this downsampled, rotated bitmap, not the original JPEG bytes.
			// When the folder cannot be created, nothing is saved and strPath keeps its old value.
			File pictureFile = getOutputMediaFile();

			if (pictureFile != null) {
				try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					// strPath moves to the new file only when the write raises no IOException.
					strPath = pictureFile.getAbsolutePath();
				} catch (IOException e) {
					Toast.makeText(imgSmallViewer.getContext(), "The photo could not be saved", Toast.LENGTH_SHORT).show();
				}
			}
			pDialog.dismiss();

			// The shutter is re-enabled only here, once the capture is processed, so repeated
			// taps are ignored meanwhile. The camera is gone if onPause released it.
			safeToTakePic = true;
			if (camera != null) camera.startPreview();
		}
	}

	private static File getOutputMediaFile() {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Enfamama");

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		// The fields are zero-padded and run from year down to second, so sorting names as text
		// also sorts them by time, as initValues relies on; two captures in the same second get
		// the same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;
		mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");

		return mediaFile;
	}
	
	
	
}

/*
 * Lists ten bundled raw audio tracks as rows, each with a play button, seek bar and time label,
 * and plays one track at a time. Static fields player, mSeekBar, mTxtTime and mImgCurPlay hold the
 * playing track and its row's views. A click stops and releases any earlier player before pointing
 * those fields at the clicked row. UpdateSongTime then reposts itself every 100 ms to move the
 * seek bar and show the remaining time, until a pause click or onDestroyView removes it.
 */
package com.jalsavio.enfamama;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalsavio.enfamama.model.MusicItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FragmentMusic extends Fragment{

	private LinearLayout llMusicContainer;
	private ListView lvMusic;

	private ArrayList<MusicItem> arrList;
	private Handler handler = new Handler();
	private double startTime, endTime;

	private MusicItem mMusicItem;
	/**
	 * Null whenever nothing is playing, since releasePlayer clears it after stopping.
	 */
	public static MediaPlayer player;
	private static SeekBar mSeekBar;
	private static TextView mTxtTime;
	private static ImageButton mImgCurPlay;
	private static int curSong = 0;
	/**
	 * Remaining time example: endTime minus position of 125,000 ms gives 2 minutes and 125 − 120 =
	 * 5 seconds, shown as "-02:05".
	 */
	public Runnable UpdateSongTime = new Runnable() {
		public void run() {
			// startTime is reused to hold the player's current position in milliseconds.
			startTime = player.getCurrentPosition();
			mSeekBar.setProgress((int) startTime);
			startTime = player.getCurrentPosition();
			String tmp = "-"
					+ String.format(
							Locale.getDefault(),
							"%02d:%02d",
							TimeUnit.MILLISECONDS.toMinutes((long) (endTime - startTime)),
							TimeUnit.MILLISECONDS.toSeconds((long) (endTime - startTime))
									- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) (endTime - startTime))));
			mTxtTime.setText(tmp);
			// Keeps the item's stored position in step with playback on each tick.
			mMusicItem.setCurrentPosition(startTime);
			handler.postDelayed(this, 100);
		}
	};

	public void onStart(){
	    super.onStart();
	    FlurryAgent.onStartSession(getActivity(), UtilsApp.FlurryAPIKey);
	}

	public void onStop(){
	    super.onStop();
	    FlurryAgent.onEndSession(getActivity());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_music, container,
				false);
		initValues(rootView);
		return rootView;
	}

	public void initValues(final View rootView){
		llMusicContainer = (LinearLayout) rootView
				.findViewById(R.id.llMusicContainer);
		// Rows are added in this list's order, so the order of adds here sets the on-screen order.
		arrList = new ArrayList<MusicItem>();
		final MusicItem mi = new MusicItem("Fur Elise", "Beethoven",
				R.raw.beethoven_fur_elise_classical);
		arrList.add(mi);

		final MusicItem mi1 = new MusicItem("Begatelle op 33 no 4",
				"Beethoven", R.raw.beethoven_bagatelle_op_33_no_4);
		arrList.add(mi1);

		final MusicItem mi2 = new MusicItem("Nocturne No2 E-major", "Chopin",
				R.raw.chopin_nocturne_no2_e_major);
		arrList.add(mi2);

		final MusicItem mi3 = new MusicItem("Cantata 29 (Classical Piano Solo)",
				"Bach", R.raw.classical_piano_solo_cantata_29_by_bach);
		arrList.add(mi3);

		final MusicItem mi4 = new MusicItem("Sonata in G,K.337,L.S26",
				"Domenico Scarllati",
				R.raw.domenico_scarlatti_piano_sonata_k_337);
		arrList.add(mi4);

		final MusicItem mi5 = new MusicItem("The Seasons (Barcarolle)",
				"Tchaikovsky", R.raw.tchaikovsky_the_seasons_barcarolle);
		arrList.add(mi5);

		final MusicItem mi6 = new MusicItem("Dance Of The Reed Flutes",
				"Tchaikovsky", R.raw.dance_of_the_reed_flutes);
		arrList.add(mi6);

		final MusicItem mi7 = new MusicItem("II Barbiere di Siviglia",
				"Gioacchino Rossini", R.raw.ii_barbiere_di_siviglia);
		arrList.add(mi7);

		final MusicItem mi8 = new MusicItem("Minuet In G String Quartet",
				"Beethoven", R.raw.minuet_in_g_string_quartet);
		arrList.add(mi8);

		final MusicItem mi9 = new MusicItem("Spring", "Antonio Vivaldi",
				R.raw.spring_by_antonio_vivaldi);
		arrList.add(mi9);

		for (final MusicItem mItem : arrList) {
			// Inflated with rootView only for layout parameters; the row is attached later by
			// addView.
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.music_item,
					(ViewGroup) rootView, false);
			final ImageButton imgPlay = (ImageButton) v
					.findViewById(R.id.imgPlay);
			TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
			TextView txtSinger = (TextView) v.findViewById(R.id.txtSinger);
			final TextView txtTime = (TextView) v.findViewById(R.id.txtTime);
			final SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekbar);
			imgPlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isPlaying = false;
					// A button with no tag has never been clicked and counts as not playing.
					if (imgPlay.getTag() != null) {
						isPlaying = (Boolean) imgPlay.getTag();
					}

					// Any track started earlier is stopped and released first, and its button no
					// longer counts as playing. So pausing also stops playback, and the next play
					// creates a new player from the beginning.
					if (mImgCurPlay != null) {
						mImgCurPlay.setImageResource(R.drawable.music_play);
						mImgCurPlay.setTag(false);
						releasePlayer();
					}

					// Clears the previous row's countdown before the shared fields move to the
					// clicked row.
					if (mTxtTime != null)
						mTxtTime.setText("");
					mSeekBar = seekBar;
					mTxtTime = txtTime;
					mImgCurPlay = imgPlay;
					mMusicItem = mItem;
					// True means this click was on the playing track, so it acts as pause: the
					// countdown stops and the player was already released above.
					if (isPlaying) {
						isPlaying = false;
						imgPlay.setImageResource(R.drawable.music_play);
						handler.removeCallbacks(UpdateSongTime);
					} else {
						Map<String, String> Parameters = new HashMap<String, String>();
						Parameters.put("Action", "Play");
						FlurryAgent.logEvent("Music", Parameters);
						
						String title = mItem.getTitle();
						Map<String, String> Parameters1 = new HashMap<String, String>();
						Parameters1.put("Track", title);
						FlurryAgent.logEvent("Play Track", Parameters1);
						
						imgPlay.setImageResource(R.drawable.music_pause);
						isPlaying = true;
						// A new player is created on every play, and looping restarts the track,
						// so the position and countdown start over at the end.
						player = MediaPlayer.create(getActivity(),
								mItem.getRawID());
						player.setLooping(true);
						curSong = mItem.getRawID();
						player.start();
						// Duration in milliseconds, which also becomes the seek bar's maximum, so
						// progress is measured in milliseconds.
						endTime = player.getDuration();
						startTime = player.getCurrentPosition();

						String tmp = "-"
								+ String.format(
										"%02d:%02d",
										TimeUnit.MILLISECONDS.toMinutes((long) (endTime)),
										TimeUnit.MILLISECONDS.toSeconds((long) (endTime))
												- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) (endTime))));
						txtTime.setText(tmp);
						seekBar.setMax((int) endTime);
						mMusicItem.setCurrentPosition(startTime);
						// Starts the update loop at once; it then reposts itself every 100 ms.
						handler.post(UpdateSongTime);
					}
					// The button of a replaced track was set to false above.
					imgPlay.setTag(isPlaying);
				}
			});

			txtTitle.setText(mItem.getTitle());
			txtSinger.setText(mItem.getSinger());

			llMusicContainer.addView(v);

		}

	}

	/** Stops and lets go of the current track's player, if there is one. */
	private static void releasePlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/** Leaving the screen stops the track and its countdown, and lets go of this view's row. */
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacks(UpdateSongTime);
		releasePlayer();
		mImgCurPlay = null;
		mSeekBar = null;
		mTxtTime = null;
	}
}

/*
 * A list adapter for music rows, where each row's button plays or pauses a raw audio resource
 * through a single static MediaPlayer. A click records that row's seek bar, time label and button
 * as the current ones and resets the button that was current before. Starting a track releases any
 * previous player, sets up the seek bar and remaining-time label, and posts a Runnable. That
 * Runnable updates progress every 100 ms and stays running until pause removes it.
 */
package com.jalsavio.enfamama.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsavio.enfamama.R;
import com.jalsavio.enfamama.model.MusicItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MusicAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MusicItem> arrList;
	private ArrayList<MusicItem> arraylist;
	/**
	 * Static, so every adapter instance shares one player and only one track plays at a time.
	 */
	public static MediaPlayer player;
	/**
	 * Positions and durations in milliseconds, held as doubles and cast when formatted or sent to
	 * the seek bar.
	 */
	private double startTime = 0;
	private double endTime = 0;
	private Handler handler = new Handler();

	/**
	 * These fields point at the row that was clicked last, and UpdateSongTime writes its progress
	 * into them.
	 */
	private ImageButton mImgCurPlay;
	private SeekBar mSeekBar;
	private TextView mTxtTime;
	private MusicItem mMusicItem;

	public MusicAdapter(Context context, ArrayList<MusicItem> arrList) {
		this.context = context;
		this.arrList = arrList;
		this.arraylist = new ArrayList<MusicItem>();
		this.arraylist.addAll(arrList);

	}

	@Override
	public int getCount() {
		return arrList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is ignored, so each row gets its own
		// views and tag.
		View v = LayoutInflater.from(context).inflate(R.layout.music_item,
				parent, false);
		final MusicItem mi = arrList.get(position);

		final ImageButton imgPlay = (ImageButton) v.findViewById(R.id.imgPlay);
		TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
		TextView txtSinger = (TextView) v.findViewById(R.id.txtSinger);
		final TextView txtTime = (TextView) v.findViewById(R.id.txtTime);
		final SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekbar);

		imgPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				boolean isPlaying = false;
				// The tag holds whether this button's track is playing; a fresh row has no tag and
				// counts as not playing.
				if (imgPlay.getTag() != null)
					isPlaying = (Boolean) imgPlay.getTag();

				// Toggle Play/Pause icon of current btn to BtnPlay; it no longer counts as playing
				if (mImgCurPlay != null) {
					mImgCurPlay.setImageResource(R.drawable.music_play);
					mImgCurPlay.setTag(false);
				}

				// Reset current time textview
				if (mTxtTime != null)
					mTxtTime.setText("");

				// Set this seekbar to global seekbar
				mSeekBar = seekBar;
				mTxtTime = txtTime;
				// Set this play btn to global imgplay btn
				mImgCurPlay = imgPlay;

				// The state is read before the previous button was reset, so clicking the playing
				// row's own button still pauses it.
				if (isPlaying) {
					isPlaying = false;
					imgPlay.setImageResource(R.drawable.music_play);
					player.pause();
					handler.removeCallbacks(UpdateSongTime);
				} else {

					imgPlay.setImageResource(R.drawable.music_pause);
					isPlaying = true;

					// The old player is stopped and released before a new one is created, so only
					// one track holds audio resources.
					if (player != null) {
						player.stop();
						player.release();
					}
					player = MediaPlayer.create(context, mi.getRawID());
					player.start();

					endTime = player.getDuration();
					startTime = player.getCurrentPosition();
					// The label shows the full duration as remaining time: for endTime 185000 ms,
					// minutes are 3 and seconds are 185 - 180 = 5, giving "-03:05".
					String tmp = "-"
							+ String.format(
									"%02d:%02d",
									TimeUnit.MILLISECONDS.toMinutes((long) endTime),
									TimeUnit.MILLISECONDS.toSeconds((long) endTime)
											- TimeUnit.MINUTES
													.toSeconds(TimeUnit.MILLISECONDS
															.toMinutes((long) endTime)));
					txtTime.setText(tmp);
					seekBar.setMax((int) endTime);
					mMusicItem = mi;
					// Posting starts the 100 ms update loop; the pause branch is the only place in
					// this class that removes it.
					handler.post(UpdateSongTime);
				}
				imgPlay.setTag(isPlaying);
			}
		});

		txtTitle.setText(mi.getTitle());
		txtSinger.setText(mi.getSinger());

		return v;
	}

	/**
	 * This needs player, mSeekBar, mTxtTime and mMusicItem to be set, which happens only after a
	 * row's play click. It shows endTime minus the current position in the same mm:ss format and
	 * stores the position and duration on the current MusicItem.
	 */
	public Runnable UpdateSongTime = new Runnable() {
		@Override
		public void run() {
			startTime = player.getCurrentPosition();

			mSeekBar.setProgress((int) startTime);

			startTime = player.getCurrentPosition();
			String tmp = "-"
					+ String.format(
							Locale.getDefault(),
							"%02d:%02d",
							TimeUnit.MILLISECONDS.toMinutes((long) (endTime - startTime)),
							TimeUnit.MILLISECONDS.toSeconds((long) (endTime - startTime))
									- TimeUnit.MINUTES
											.toSeconds(TimeUnit.MILLISECONDS
													.toMinutes((long) (endTime - startTime)))

					);
			mTxtTime.setText(tmp);
			mMusicItem.setCurrentPosition(startTime);
			mMusicItem.setDuration(endTime);
			// It reposts itself, so updates continue every 100 ms even after playback ends on its
			// own.
			handler.postDelayed(this, 100);
		}
	};

}

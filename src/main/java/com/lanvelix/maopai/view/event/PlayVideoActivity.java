/*
 * Plays one video file, whose path arrives in the intent extra "videoPath", in a MyVideoView sized
 * to the screen width. The activity listens for preparation. Once the player is ready, it hands
 * itself to MediaController as the PlayerControl, and the controller's play, pause, seek and query
 * calls then pass through the methods here to the video view. If external storage is not mounted,
 * no URI is set, so preparation and the controller never happen.
 */
package com.lanvelix.maopai.view.event;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lanvelix.maopai.R;
import com.lanvelix.maopai.ui.MyVideoView;
import com.lanvelix.maopai.utils.MediaController;

import java.io.File;

public class PlayVideoActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaController.PlayerControl {
   private MediaController mediaController;
   private MyVideoView videoView;
   private String videoPath;

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.now_playvideo);
      // getExtras() is used without a check, so the activity expects to be started with extras.
      this.videoPath = this.getIntent().getExtras().getString("videoPath");
      File videoFile = new File(this.videoPath);
      videoView = findViewById(R.id.videoView);
      int width = getWindowManager().getDefaultDisplay().getWidth();
      // The view gets a 3:4 portrait frame: a width of 1080 gives a height of 1080 * 4 / 3 = 1440,
      // pinned to the top.
      int height = width * 4 / 3;
      // The cast holds only while the video view sits directly inside a FrameLayout.
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.videoView.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = height;
      layoutParams.gravity = Gravity.TOP;
      this.videoView.setLayoutParams(layoutParams);
      this.videoView.setOnPreparedListener(this);
      this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
         @Override
         public void onCompletion(MediaPlayer player) {
            // When playback ends, the view's own control button goes back to the play icon.
            videoView.controlButton.setImageResource(R.drawable.control_play);
         }
      });
      this.mediaController = new MediaController(this);
      if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
         this.videoView.setVideoURI(Uri.fromFile(videoFile));
      }

   }

   @Override
   public void onPrepared(MediaPlayer player) {
      // The controller is wired only after preparation, when duration and position can be read.
      this.mediaController.setMediaPlayer(this);
      this.mediaController.setAnchorView(this.findViewById(R.id.fl_videoView_parent));
      this.mediaController.showController();
   }

   @Override
   public void start() {
      this.videoView.startVideo();
   }

   @Override
   public void pause() {
      // Pausing is skipped when nothing is playing.
      if(this.videoView.isVideoPlaying()) {
         this.videoView.pauseVideo();
      }

   }

   @Override
   public int getDuration() {
      return this.videoView.getDuration();
   }

   @Override
   public int getCurrentPosition() {
      return this.videoView.getCurrentPosition();
   }

   @Override
   public void seekTo(int position) {
      this.videoView.seekVideoTo(position);
   }

   @Override
   public boolean isPlaying() {
      return this.videoView.isVideoPlaying();
   }

   @Override
   public int getBufferPercentage() {
      // No buffering is reported; the controller always sees 0.
      return 0;
   }

   @Override
   public boolean canPause() {
      return this.videoView.canPauseVideo();
   }

   @Override
   public boolean canSeekBackward() {
      return this.videoView.canSeekVideoBackward();
   }

   @Override
   public boolean canSeekForward() {
      return this.videoView.canSeekVideoForward();
   }

   @Override
   public void getAudioSessionId() {
   }
}

/*
 * Wraps a MediaPlayer that draws onto a SurfaceView and keeps a SeekBar in step with playback. The
 * player is created in surfaceCreated, so play, load and pause do nothing until the surface
 * exists. load prepares synchronously, and onPrepared starts playback only when the video has
 * nonzero dimensions. A timer scheduled in the constructor runs VideoProgressTask each second,
 * which posts to VideoProgressHandler to move the bar on the handler's thread. release frees the
 * player and cancels the timer, and a later surfaceCreated builds both again.
 */
package cn.com.evberia.yunque.service;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放器封装类 * 
 */
public final class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
        private SurfaceHolder surfaceHolder;        //用于显示视频的控件        
        /**
         * Null before the surface is created and after release; the progress task and handler both
         * check for that.
         */
        public MediaPlayer mediaPlayer;        //媒体播放器         
        SeekBar seekBar;        //拖动条        
        /**
         * Read from the prepared player; zero when there is no video track or the size isn't known
         * yet.
         */
        private int videoWidth;        //视频宽
        private int videoHeight;        //视频高
    
        private Timer timer = new Timer();
        TimerTask progressTask = new VideoProgressTask(this);
        /**
         * Created on the constructing thread, so timer ticks are handled there.
         */
        Handler progressHandler = new VideoProgressHandler(this);
    
        public VideoPlayer(SurfaceView surfaceView, SeekBar seekBar){
                 try {
                 this.seekBar = seekBar;
                 surfaceHolder = surfaceView.getHolder();
                 // Registering this callback is what later triggers surfaceCreated and therefore
                 // the player's creation.
                 surfaceHolder.addCallback(this);
                 surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                 }
                 catch (Exception e){
                 }
                 // The first tick is immediate and then one comes every second; ticks before the
                 // player exists are skipped by the task's null check.
                 timer.schedule(progressTask, 0, 1000); // 立即启动任务，每1秒执行一次此任务
        } 

        public final void play(){
                if (mediaPlayer != null){
                        mediaPlayer.start();
                }  
        } 
        
        /**
         * 播放 
         * @param path
         */
        public final void load(String path){
                try {
                        if (mediaPlayer != null) {
                                // reset first, so a new source can replace an earlier one.
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(path);
                                // prepare blocks the calling thread until the source is ready or
                                // an exception is thrown.
                                mediaPlayer.prepare();
                        }
                } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                } catch (IllegalStateException e) {
                        e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }  
        
        /**
         * 暂停
         */
        public final void pause(){     
                if (mediaPlayer != null){
                        mediaPlayer.pause();
                }
        }
    
        /**
         * 缓冲进度更新
         * @param player
         * @param percent
         */
        @Override   
        public final void onBufferingUpdate(MediaPlayer player, int percent){
                 // percent runs from 0 to 100 and is set unscaled, unlike the primary progress,
                 // which the handler scales to the bar's max.
                 seekBar.setSecondaryProgress(percent);        //更新第二进度条 
        } 
        
        @Override 
        public final void onCompletion(MediaPlayer player){
        }     

        /**
         * 准备校验
         * @param player
         */
        @Override 
        public final void onPrepared(MediaPlayer player){ 
                // Reads from the field, which holds the same player this callback receives.
                videoWidth = mediaPlayer.getVideoWidth(); 
                videoHeight = mediaPlayer.getVideoHeight(); 

                // A width or height of zero means no video frame size is known, so playback isn't
                // started and only a console line is printed.
                if (videoHeight != 0 && videoWidth != 0) {
                        player.start(); 
                }
                else{
                        System.out.println("===========BeeCloudVideoPlayer 无法播放视频");
                }
        }

        /**
         * 播放窗口创建，初始化播放器
         * @param holder
         */         
        @Override 
        public final void surfaceCreated(SurfaceHolder holder){
                        try {
                        if (mediaPlayer != null) {
                                // Any earlier player is released before it is replaced, so its
                                // native resources are freed.
                                mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        // setDisplay uses the stored holder, the same one passed to this callback.
                        mediaPlayer.setDisplay(surfaceHolder);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setOnBufferingUpdateListener(this);                         //设置播放引擎监听
                        mediaPlayer.setOnPreparedListener(this);        
                        }
                        catch (Exception e){
                                System.out.println("===================BeeCloudViderPlayer SurfaceView surfaceCreated:" + e);
                        }        
                        // release nulls the timer, and a cancelled Timer or an already scheduled
                        // TimerTask can't be scheduled again, so both are rebuilt here; on the
                        // first surface the constructor's timer is still set and is kept.
                        if (timer == null) {
                                timer = new Timer();
                                progressTask = new VideoProgressTask(this);
                                timer.schedule(progressTask, 0, 1000);
                        }
                        System.out.println("===================BeeCloudViderPlayer SurfaceView surfaceCreated:");
        } 
        
        @Override 
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { 
                 System.out.println("===================BeeCloudViderPlayer SurfaceView surfaceChanged:");
        } 

        /**
         *         播放窗口销毁
         * @param holder
         */
        @Override 
        public final void surfaceDestroyed(SurfaceHolder holder){ 
        } 

        /**
         * 释放当前引擎
         */
        public final void release(){                
                if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        // Both bars return to zero, so the SeekBar starts blank for the next
                        // source.
                        seekBar.setProgress(0);
                        seekBar.setSecondaryProgress(0);
                }
                if (timer != null) {
                        timer.cancel();
                        // Nulled so that surfaceCreated knows to build a fresh timer and task.
                        timer = null;
                }
        }   
}

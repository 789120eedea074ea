/*
 * Wraps a MediaPlayer for audio and keeps a SeekBar in step with it. Buffering callbacks set the
 * bar's secondary progress. A timer started in the constructor runs AudioProgressTask each second,
 * and that task asks AudioProgressHandler to move the primary progress on the handler's thread.
 * Callers load a path, which prepares asynchronously and starts playback in onPrepared; they may
 * then pause or play, and finally release, which stops the timer and frees the player.
 */
package cn.com.evberia.yunque.service;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放封装类 * 
 */
public final class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
        /**
         * Read by the progress task and handler; it is null after release, which both of them
         * check.
         */
        public MediaPlayer mediaPlayer;        //媒体播放器 
        SeekBar seekBar;        //拖动条    
        private Timer timer = new Timer();
        TimerTask progressTask = new AudioProgressTask(this);
        /**
         * Built on the thread that constructs the player, so progress messages sent from the timer
         * thread are handled there.
         */
        Handler progressHandler = new AudioProgressHandler(this);
        
        public AudioPlayer(SeekBar seekBar){   
                try {
                    this.seekBar = seekBar;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);        //设置音频流的类型 
                    mediaPlayer.setOnBufferingUpdateListener(this);        // 设置播放引擎的监听器    
                    mediaPlayer.setOnPreparedListener(this);         // 设置媒体加载完成的监听器
                } catch (Exception e) {
                }
                // First tick is immediate, then one every second, all on the timer's own thread.
                timer.schedule(progressTask, 0, 1000); // 立即启动任务，每1秒执行一次此任务
        } 
        
        public final void play(){
        	mediaPlayer.start();
        } 
        
        /**
         * 播放 * @param path
         */	
        public final void load(String path){
                try {
                        // reset returns the player to idle, so a new source can replace an earlier
                        // one.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(path);
                        // prepareAsync returns at once; playback begins only when onPrepared
                        // fires.
                        mediaPlayer.prepareAsync();        //进行缓冲
                } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                } catch (IllegalStateException e) {
                        e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                }  
        } 
       /**
        * 暂停播放  
        * 
        */
        public final void pause(){                
                mediaPlayer.pause();
        } 

        /**
         * 缓冲进度更新监听器 * @param player
         * @param percent
         */
        @Override
        public final void onBufferingUpdate(MediaPlayer player, int percent) {
                // percent runs from 0 to 100 and is set unscaled, unlike the primary progress,
                // which the handler scales to the bar's max.
                seekBar.setSecondaryProgress(percent);        //更新第二进度条 
        } 
        
        @Override
        public final void onCompletion(MediaPlayer mp) {
        }   
        
        /**
         * 媒体加载完成后开始播放 * @param mp
         */
        @Override
        public final void onPrepared(MediaPlayer mp) {
                // Starts playback as soon as the loaded source is ready, so load alone is enough
                // to begin playing.
                mp.start();
        }  
        
        /**
         * 释放当前引擎 
         */
        public final void release(){                
                // A cancelled Timer can't be scheduled again, so after release this instance no
                // longer tracks progress.
                timer.cancel();
                if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        // Both bars go back to zero, so a reused SeekBar starts blank.
                        seekBar.setProgress(0);
                        seekBar.setSecondaryProgress(0);
                }
        }        
}

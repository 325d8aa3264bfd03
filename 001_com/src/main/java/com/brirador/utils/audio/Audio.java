/*
 * Wraps an opened sound Clip as an AudioClip and caps how many clips play at once across all
 * instances. A class-wide counter, guarded by the Audio.class lock, rises when loop starts a clip
 * and falls when the clip reports STOP or starting fails. The per-instance isPlaying flag keeps
 * one clip from being counted twice. Both paths take the instance lock first, then the class lock.
 */
package com.brirador.utils.audio;

import com.brirador.utils.Log;

import java.applet.AudioClip;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

public class Audio implements AudioClip{
    private static int currentNumberPlaying = 0;
    /**
     * With the default of 1, play() on any clip while another is playing returns without sound.
     */
    private static int maxSimultaneousPlays = 1;
    
    /**
     * The actual Clip. This instance variable should never be visible to
     * classes outside of Audio.
     */
    private Clip clip;
    /**
     * A flag that determines whether clip is currently playing.
     */
    private boolean isPlaying;
    
    Audio(Clip clip) {
        this.clip = clip;

        this.clip.addLineListener(
            new LineListener() {
                // Only a STOP seen while isPlaying lowers the count, so stopping an idle clip
                // leaves it unchanged.
                public void update(LineEvent event){
                    synchronized(Audio.this){
                        // was playing, but stopped?
                        if(isPlaying  &&
                            (event.getType() == LineEvent.Type.STOP)){
                            synchronized(Audio.class){
                                currentNumberPlaying--;
                            }
                            isPlaying = false;
                        }
                    }
                }
            }
        );
    }
    
    static void setMaxSimultaneousPlays(int max){
        maxSimultaneousPlays = max;
    }
     
    public synchronized void play() {
        // A loop count of 0 plays the clip once, with no repeats.
        loop(0);
    }

    public synchronized void loop() {
        loop(Clip.LOOP_CONTINUOUSLY);
    }

    private synchronized void loop(int count) {
        synchronized(Audio.class){
            // Checking and incrementing under one class lock stops two threads from both passing
            // the limit.
            if((isPlaying) || (currentNumberPlaying >= maxSimultaneousPlays)){
                return;
            }
            
            currentNumberPlaying++;
        }
        isPlaying = true;
        
        try{
            // Rewinding lets a clip that finished earlier play again from its start.
            clip.setFramePosition(0);
            clip.loop(count);
        }
        catch(Throwable t){
            // On failure, the count and flag are rolled back so this clip can be tried again.
            Log.error("Audio", "loop", t);
            try{
                stop();
            }
            catch(Throwable tt){
            }
            finally{
                synchronized(Audio.class){
                    currentNumberPlaying--;
                }
                isPlaying = false;
            }
        }
    }

    public synchronized void stop(){
        clip.stop();
    }

    public synchronized void dispose(){
        clip.stop();
        clip.close();
    }
}

package com.brirador.utils.audio;

import com.brirador.utils.Log;

import java.applet.AudioClip;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

/**
 * Factory for Audio objects. It keeps only weak references to them, read and changed under the
 * class lock, so stopAll can reach every live clip without keeping any alive. Callers must hold
 * their Audio, or it may be collected.
 */
public final class AudioSource{
    // This list stores weak references to all created Audio objects.
    // This list allows one to globaly access all created Audio objects.
    // This list also allows the Garbage Collector to cleanup Audio
    // objects that are no longer being used by the system.
    private static List weakReferenceList = new ArrayList();
    
    private AudioSource(){
        // do nothing
    }

    public static Audio load(String audioFileName){
        return load(new File(audioFileName));
    }
    
    public synchronized static Audio load(File audioFile){
        // Pruned on each load so entries for collected clips do not accumulate.
        clearInvalidWeakReferences();
        
        if(!audioFile.exists()){
            throw new RuntimeException(
                "Cannot locate audio file '" + audioFile + "'.");
        }
        
        AudioInputStream audioInputStream = null;
        try{
            audioInputStream = AudioSystem.getAudioInputStream(audioFile);
            
            if(audioInputStream == null){
                throw unableToLoadFile(audioFile);
            }
            
            AudioFormat format = audioInputStream.getFormat();
            DataLine.Info info = new DataLine.Info(Clip.class, format);
            Clip clip = (Clip)AudioSystem.getLine(info);
            // A Clip reads the stream's data when opened, so the stream can be closed in finally.
            clip.open(audioInputStream);

            Audio audioClip = new Audio(clip);
            weakReferenceList.add(new WeakReference(audioClip));
            
            return audioClip;
        }
        catch(RuntimeException e){
            throw e;
        }
        catch(Throwable t){
            throw unableToLoadFile(audioFile, t);
        }
        finally{
            if(audioInputStream != null){
                try{ audioInputStream.close(); }catch(Throwable t){}
            }
        }
    }
    
    private static RuntimeException unableToLoadFile(File audioFile){
        return unableToLoadFile(audioFile, null);
    }
    
    private static RuntimeException
    unableToLoadFile(File audioFile, Throwable t){
        String errMsg = "Unable to load audio file '" + audioFile + "'.";
        
        if(t == null){
            return new RuntimeException(errMsg);
        }
        else{
            return new RuntimeException(errMsg, t);
        }
    }

    public static void setMaxSimultaneousPlays(int max){
        // A cap below 1 would block all playback. Lowering the cap does not stop clips already
        // playing.
        if(max < 1){
            throw new RuntimeException("Invalid parameter: " + max);
        }
        
        Audio.setMaxSimultaneousPlays(max);
    }
    
    public synchronized static void stopAll(){
        try{
            List removeIndexList = new ArrayList();
            
            // Walking backwards collects indices in descending order, so each removal leaves
            // pending indices unshifted. Stale entries at 4 and 1 are removed as 4, then 1.
            for(int i = weakReferenceList.size() - 1; i >= 0; i--){
                WeakReference weakReference =
                    (WeakReference)weakReferenceList.get(i);
                
                // Get a reference to the actual Audio object.
                AudioClip audioClip = (AudioClip)weakReference.get();
                
                // Is this a stale audio reference?
                if(audioClip == null){
                    // keep track of this element so it can be removed later
                    removeIndexList.add(Integer.valueOf(i));
                }
                else{
                    // clip is not stale, so stop it from playing
                    audioClip.stop();
                }
            }
            
            // remove all stale weak references from list
            int size = removeIndexList.size();
            for(int i = 0; i < size; i++){
                Integer index = (Integer)removeIndexList.get(i);
                // intValue selects remove(int) by position rather than remove(Object), which would
                // look for an Integer element.
                weakReferenceList.remove(index.intValue());
            }
        }
        catch(Throwable t){
            // Errors are logged, not thrown. A failure mid-pass leaves clips not yet reached
            // playing and stale entries in place.
            Log.error("AudioSource", "stopAll", t);
        }
    }
    
    /**
     * Removes all invalid weak references, i.e. weak references whose
     * actual object has been Garbage Collected.
     */
    private static void clearInvalidWeakReferences(){
        // no synchronization is needed because this private method is only
        // called internally AND THIS METHOD ASSUMES THAT THE WEAK REFERENCE
        // LIST IS ALREADY LOCKED.
        
        List removeIndexList = new ArrayList();
        // The caller must hold the AudioSource class lock. Removal uses the same descending-index
        // order as stopAll.
        for(int i = weakReferenceList.size() - 1; i >= 0; i--){
            WeakReference weakReference = (WeakReference)weakReferenceList.get(i);

            // Get a reference to the actual object.
            Object object = weakReference.get();
            
            // Is this a stale reference?
            if(object == null){
                // keep track of this element so we can delete it later
                removeIndexList.add(Integer.valueOf(i));
            }
        }
        
        // remove all stale weak references from the list
        int size = removeIndexList.size();
        for(int i = 0; i < size; i++){
            Integer index = (Integer)removeIndexList.get(i);
            weakReferenceList.remove(index.intValue());
        }
    }
}

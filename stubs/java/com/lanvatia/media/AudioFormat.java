// Stand-in for the lanvatia speech SDK's recording format choice (com.lanvatia.media.AudioFormat).
package com.lanvatia.media;

public enum AudioFormat {
    mp3, wav
}

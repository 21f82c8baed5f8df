// Stand-in for the vendor SDK's native "junji" ADPCM decoder (com.audio.junjiadpcmdec): like the
// adpcmdec stand-in, every input byte holds two 4-bit samples, and it gives that many 16-bit
// samples of silence; no sound is decoded.
package com.audio;

public class junjiadpcmdec extends adpcmdec {
}

// Stand-in for the loader's (NeoForge) data generators in the stand-in host. The real helper checks that
// referenced files (e.g. textures) exist in known packs; this one knows no packs and checks nothing.
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {
    public ExistingFileHelper() {
    }
}

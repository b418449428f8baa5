// Stand-in for NeoForge's ExistingFileHelper in the stand-in host: checks nothing.
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {
}

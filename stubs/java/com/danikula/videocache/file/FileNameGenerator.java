// Stand-in for the video cache's file naming (com.danikula.videocache.file): the library is not served
// here; names the cache file of a source url.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}

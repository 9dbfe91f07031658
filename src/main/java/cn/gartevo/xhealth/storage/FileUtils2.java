package cn.gartevo.xhealth.storage;

import java.io.File;
import java.io.IOException;

/**
 * File utilities.
 *
 */
public final class FileUtils2 {

    /**
     * Checks whether a content is in this path or not.
     *
     * @param path the specified path node
     * @return <tt>true</tt> when the node of the path exists
     */
    public static Boolean exists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Gets new file with all inexistent parent-paths created, if not exists.
     *
     * @param nodePath the path node
     * @return the file, or null when its parent-paths could not be created
     */
    public final File createFileWithParents(String nodePath) {
        File destNode = new File(nodePath);

        // checks if the file exists
        if (!destNode.exists()) {
            // A path with no parent, such as a bare file name, gives null here; its parent is then
            // the working directory, which is taken as existing.
            String parentPath = destNode.getParent();
            Boolean parentExists = parentPath == null || exists(parentPath);

            // creates parent-paths, if they not exist
            if (!parentExists) {
                File parentFile = new File(parentPath);
                // mkdir creates only the last directory level. mkdirs is the fallback when
                // intermediate directories are missing too.
                parentExists = parentFile.mkdir() || parentFile.mkdirs();
            }

            // creates the file
            if (parentExists) {
                try {
                    // A failure here is not reported: the File is still returned and may not exist
                    // on disk.
                    destNode.createNewFile();
                } catch (IOException e) {
                    // ignored
                }
            } else {
                destNode = null;
            }
        }

        return destNode;
    }
}

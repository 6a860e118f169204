package com.galtetro.naadyog.helpers;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts only the app's "NaadYog" directory; the name match is exact and case-sensitive.
 */
public class NaadYogDirFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && file.getName().equals("NaadYog");
    }
}

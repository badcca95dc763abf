/*
 * Stand-in for the Rabbit converter (org.rabbitconverter.rabbit), which no registry serves here.
 * It hands the Unicode to Zawgyi work on to ICU4J's "my-Zawgyi" transliterator.
 */
package org.rabbitconverter.rabbit;

import com.ibm.icu.text.Transliterator;

public class Rabbit {

    private static final Transliterator UNI_TO_ZAWGYI = Transliterator.getInstance("my-Zawgyi");

    public static String uni2zg(String unicode) {
        return UNI_TO_ZAWGYI.transliterate(unicode);
    }
}

// Stand-in for the MRGService ad SDK, which is not to be had here.
package ru.mail.mrgservice;

import java.util.HashMap;

public class MRGSMap extends HashMap<Object, Object> {
}

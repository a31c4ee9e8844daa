// Stand-in for the MRGService ad SDK, which is not to be had here.
package ru.mail.mrgservice;

public class MRGSServerData {

    public interface MRGSServerDataDelegate {
        void loadPromoBannersDidFinished(MRGSMap result);

        void loadServerDataDidFinished(MRGSMap result);
    }
}

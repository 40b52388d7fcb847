package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * A splash screen for one edition, shown between its start and end time.
 */
public class ClientSplashScreen implements Serializable {
    private String edition;
    private String url;
    private String imageUrl;
    private Date startDateTime;
    private Date endDateTime;

    public String getEdition() {
        return edition;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }
}

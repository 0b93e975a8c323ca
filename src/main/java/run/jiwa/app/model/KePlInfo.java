package run.jiwa.app.model;

import java.io.Serializable;

/**
 * No fields, so a deserialized instance carries no data from its JSON.
 */
public class KePlInfo implements Serializable{

}

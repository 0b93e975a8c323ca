/*
 * An empty Serializable class with no fields or methods.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class PayBean implements Serializable {
}

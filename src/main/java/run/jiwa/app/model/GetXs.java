/*
 * Empty Serializable class; it declares no fields or methods.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class GetXs implements Serializable {
}

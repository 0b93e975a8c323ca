/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package run.jiwa.app.model;

public class Image {

}

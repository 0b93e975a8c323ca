package run.jiwa.app.model;

import java.io.Serializable;

public class PlOrdInfo implements Serializable {
}

package run.jiwa.app.model;

import java.io.Serializable;

public class PayZt implements Serializable {
}

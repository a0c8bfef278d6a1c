package common.app.models;

import java.io.Serializable;

/** Base of the back end's answer models. */
public abstract class BaseModel implements Serializable {
}

package unnamed;

/** Supplies the device and user params sent with API requests. */
public interface ParamsSource {
    DeviceParams getParams();
}

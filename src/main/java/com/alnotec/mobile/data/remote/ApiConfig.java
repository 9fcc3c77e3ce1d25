/*
 * Central holder of constants for talking to the backend: one base address, many relative endpoint
 * paths and three timeouts. Every path starts with a slash and the /api/v1 prefix, and BASE_URL
 * ends at its port with no trailing slash, so plain concatenation such as BASE_URL + EP_LOGIN puts
 * exactly one slash at the join. As static final Strings and longs set from literals, these are
 * compile-time constants whose values Java copies into the classes that use them, so a change here
 * needs those classes rebuilt. The class holds no mutable state.
 */
package com.alnotec.mobile.data.remote;

/**
 * API Configuration
 */
public final class ApiConfig {
    /**
     * Holds the scheme and an explicit port; changing the host or port here moves every endpoint
     * at once, provided callers build their URLs from this constant.
     */
    public static final String BASE_URL = "https://api.service.example:8443";

    /**
     * The constants are sorted alphabetically by name rather than by feature; the path segment
     * after /api/v1 (auth, photo, upload, period, nasel, prom, reserve and so on) shows which area
     * each belongs to.
     */
    public static final String EP_AVAILABLE_PHOTOS = "/api/v1/photo/available";

    public static final String EP_CHANGE_PASSWORD = "/api/v1/auth/change-password";

    public static final String EP_CHECK_UPDATE = "/api/v1/app/check-update";

    public static final String EP_DEVICE_STATUS = "/api/v1/auth/device/status";

    public static final String EP_DOWNLOAD_PART_PHOTOS = "/api/v1/photo/download/batch";

    public static final String EP_DOWNLOAD_PHOTO = "/api/v1/photo/download";

    /**
     * Prom photo paths insert a prom segment after photo and otherwise mirror their non-prom
     * counterparts, such as EP_DOWNLOAD_PHOTO here.
     */
    public static final String EP_DOWNLOAD_PROM_PHOTO = "/api/v1/photo/prom/download";

    public static final String EP_DOWNLOAD_UPDATE = "/api/v1/app/download";

    public static final String EP_END_UPLOAD = "/api/v1/upload/end";

    public static final String EP_HEARTBEAT = "/api/v1/heartbeat";

    public static final String EP_LOG = "/api/v1/util/log";

    public static final String EP_LOGIN = "/api/v1/auth/login";

    public static final String EP_LOGOUT = "/api/v1/auth/logout";

    public static final String EP_NEPLAT = "/api/v1/neplat/data";

    public static final String EP_NEPLAT_NEW = "/api/v1/neplat/data/new";

    public static final String EP_PHOTO_EXISTS = "/api/v1/photo/exists";

    public static final String EP_PHOTO_NEED = "/api/v1/config/photo-need";

    public static final String EP_POKAZ = "/api/v1/nasel/pokaz";

    /**
     * The journal batch path extends EP_POKAZ, so both share the nasel/pokaz prefix; the NEW
     * variants likewise append /new to their base path.
     */
    public static final String EP_POKAZ_JOURNAL_BATCH = "/api/v1/nasel/pokaz/journal/batch";

    public static final String EP_POKAZ_NEW = "/api/v1/nasel/pokaz/new";

    public static final String EP_PROM = "/api/v1/prom/data";

    public static final String EP_PROM_NEW = "/api/v1/prom/data/new";

    public static final String EP_PROM_PHOTO_EXISTS = "/api/v1/photo/prom/exists";

    public static final String EP_PROM_TEK_PERIOD = "/api/v1/period/prom/current";

    public static final String EP_PROM_VALID_INTERVAL = "/api/v1/period/prom/valid-interval";

    public static final String EP_PROVERKA = "/api/v1/nasel/proverka";

    public static final String EP_PROVERKA_NEW = "/api/v1/nasel/proverka/new";

    public static final String EP_REASON = "/api/v1/nasel/reason";

    public static final String EP_REASON_NEED = "/api/v1/config/reason-need";

    public static final String EP_REGISTER = "/api/v1/auth/register";

    public static final String EP_RESERVE_DB_DOWNLOAD = "/api/v1/reserve/db/download";

    public static final String EP_RESERVE_DB_STATUS = "/api/v1/reserve/db/status";

    public static final String EP_RESERVE_PHOTOS_BATCH = "/api/v1/photo/reserve/batch";

    public static final String EP_RESERVE_PHOTOS_DOWNLOAD = "/api/v1/photo/reserve/download";

    public static final String EP_RESERVE_PHOTOS_MANIFEST = "/api/v1/photo/reserve/manifest";

    public static final String EP_RESERVE_PHOTO_FILE = "/api/v1/photo/reserve/file";

    public static final String EP_RESERVE_PROM_PHOTOS_BATCH = "/api/v1/photo/prom/reserve/batch";

    public static final String EP_SERVER_TIME = "/api/v1/util/time";

    public static final String EP_START_PROM_UPLOAD = "/api/v1/upload/prom/start";

    public static final String EP_START_UPLOAD = "/api/v1/upload/start";

    public static final String EP_SUBDIVISIONS = "/api/v1/auth/subdivisions";

    public static final String EP_TEK_PERIOD = "/api/v1/period/current";

    public static final String EP_UPLOAD_CHUNK = "/api/v1/upload/chunk";

    public static final String EP_UPLOAD_COMPLETE = "/api/v1/upload/complete";

    public static final String EP_UPLOAD_DB = "/api/v1/file/database";

    public static final String EP_UPLOAD_FILE = "/api/v1/file/upload";

    public static final String EP_UPLOAD_PHOTO = "/api/v1/photo/upload";

    public static final String EP_UPLOAD_PHOTOS_BATCH = "/api/v1/photo/upload/batch";

    public static final String EP_UPLOAD_POSITION = "/api/v1/upload/position";

    public static final String EP_UPLOAD_PROM_PHOTO = "/api/v1/photo/prom/upload";

    public static final String EP_UPLOAD_PROM_PHOTOS_BATCH = "/api/v1/photo/prom/upload/batch";

    public static final String EP_USER_INFO = "/api/v1/auth/user-info";

    public static final String EP_VALID_INTERVAL = "/api/v1/period/valid-interval";

    public static final String EP_VEDOMOST = "/api/v1/nasel/vedomost";

    public static final String EP_VEDOMOST_NEW = "/api/v1/nasel/vedomost/new";

    public static final String EP_VOICE_INTERPRET = "/api/v1/voice/interpret";

    public static final String EP_WCHEAP = "/api/v1/nasel/wcheap";

    public static final String EP_WCHEAP_TEMP = "/api/v1/nasel/wcheap/temp";

    // Timeouts (seconds)
    public static final long CONNECT_TIMEOUT_SEC = 30L;

    /**
     * Read and write each allow 120 seconds, four times the 30-second connect timeout; a caller
     * that needs milliseconds must multiply by 1000.
     */
    public static final long READ_TIMEOUT_SEC = 120L;

    public static final long WRITE_TIMEOUT_SEC = 120L;

    /**
     * Created once when the class is initialized; together with the private constructor it is the
     * only instance that can exist outside reflection.
     */
    public static final ApiConfig INSTANCE = new ApiConfig();

    /**
     * Being private, it stops any other class from creating an instance; super() only calls
     * Object's constructor.
     */
    private ApiConfig() {
        super();
    }
}

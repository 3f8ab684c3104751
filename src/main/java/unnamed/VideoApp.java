package unnamed;

/**
 * A separate AppInfo type that declares no members of its own.
 */
public class VideoApp extends AppInfo
{
}

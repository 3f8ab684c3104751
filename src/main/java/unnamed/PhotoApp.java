/*
 * A separate AppInfo type that declares no members of its own.
 */
package unnamed;

public class PhotoApp extends AppInfo
{
}

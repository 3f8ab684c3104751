/*
 * An AppInfo type of its own that adds no members.
 */
package unnamed;

public class NewApp extends AppInfo
{
}

// Stand-in for the host channel framework's account listener (not in this repo); the plug-in calls none of its members.
package prj.chameleon.channelapi;

public interface IAccountActionListener {
}

package custominterfaces;

/**
 * Receives the result of an action on a post or a user, e.g. Utils.FollowUnfollowUser.
 *
 * position: the list position (or id) the caller passed in; action: what was done ("follow",
 * "unfollow", ...); isUpdate: true when the server accepted it; value: extra text of the action
 * (for a follow, the other user's id).
 */
public interface PostEventListner {

    void PostActionReciver(int position, String action, boolean isUpdate, String value);
}

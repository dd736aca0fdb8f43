package molo;

/** "moLoBack" for moloAuthorize: the user left molo.molo with the back key. */
final class AuthorizeBackReceiver
  extends NotUpdateReceiver
{
  AuthorizeBackReceiver(moloAuthorize authorize) {
    super(authorize, 10);
  }
}

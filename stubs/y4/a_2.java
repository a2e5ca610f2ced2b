package y4;

/** Stand-in for Google Play services' Api, here only Games.API (l5.f_2.a): a token with its options type O. */
public final class a_2<O> {
}

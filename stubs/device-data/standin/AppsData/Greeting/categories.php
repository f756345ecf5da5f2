{"Categories":[
{"name":"Good Morning","thumburl":"https://greetings.example/images/morning_1.png","category":"morning","count":4},
{"name":"Good Night","thumburl":"https://greetings.example/images/night_1.png","category":"night","count":10},
{"name":"Love","thumburl":"https://greetings.example/images/love_1.png","category":"love","count":6}]}
